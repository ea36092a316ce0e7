/*
 * Tests a phone-number pattern and an email pattern by running sample strings through
 * String.matches, which succeeds only when the whole string fits. Each test writes its pattern out
 * in every assertion. It asserts that well-formed samples match and that malformed ones do not.
 * The email pattern has three alternatives: a bare name, an optionally quoted name followed by an
 * address in angle brackets, or a bare address.
 */
package pelreLin.base.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * A JUnit test to check that the phone and email patterns are functioning
 * properly
 */
public class ConstantsTest extends TestCase {

	/**
	 * Builds a suite named "CorpusGUI Tests" that holds this class's test methods, so a runner can
	 * run them as one group.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(ConstantsTest.class);
		return suite;
	}

	/**
	 * The pattern needs exactly ten digits, split 3-3-4, with optional parentheses around the
	 * first three, an optional dash after each group and any number of spaces between groups.
	 */
	public static void testPhoneConstant() {
		String phoneNumber1 = "231-212-3234";
		String phoneNumber2 = "(412)-435-6789";
		String phoneNumber3 = "(435)123-2134";
		String phoneNumber4 = "(445)1234543";
		String phoneNumber5 = "4531234567";
		String phoneNumber6 = "321 234 6789";
		String phoneNumber7 = "123 1234";
		String phoneNumber8 = "123";
		String phoneNumber9 = "123 123 1234 2";
		// For "231-212-3234": "231" fills the first three digits, "-" fills the optional dash,
		// "212" the middle group, and "-3234" the last group.
		assertTrue(phoneNumber1.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		// For "(412)-435-6789": "(" and ")" wrap 412, "-" follows the close paren, and the spaces
		// slots match nothing.
		assertTrue(phoneNumber2.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		assertTrue(phoneNumber3.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		assertTrue(phoneNumber4.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		assertTrue(phoneNumber5.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		assertTrue(phoneNumber6.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		// Both this sample and the next one have too few digits: "123 1234" has seven and "123"
		// has three, so the 3-3-4 groups cannot all be filled.
		assertFalse(phoneNumber7.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		assertFalse(phoneNumber8.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
		// After "1234" the trailing " *" takes the space, but the "2" is left over, so the
		// whole-string match fails.
		assertFalse(phoneNumber9.matches(" *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *"));
	}

	public static void testEmailMessageConstant() {
		String name1 = "Foo Bar";
		String name2 = "\"" + name1;
		String name3 = name1 + "\"";
		// The quote, the name, the closing quote and the opening bracket are built into one
		// prefix, so name4 + address + ">" gives the quoted-name form.
		String name4 = "\"" + name1 + "\"<";
		String name5 = ">";
		String address1 = "foo@bar.com";
		String address2 = "foo+@bar.com";
		String address3 = "foo.bar@qux.com";
		// Each fullname sample is a name, then an address in angle brackets, with no space before
		// the "<".
		String fullname1 = name1 + "<" + address1 + name5;
		String fullname2 = name1 + "<" + address2 + name5;
		String fullname3 = name1 + "<" + address3 + name5;
		String fullname4 = name4 + address1 + name5;
		String fullname5 = name4 + address2 + name5;
		String fullname6 = name4 + address3 + name5;
		String address4 = "foo.bar@foo.bar.com";
		String address5 = "foo@bar.baz.qux";
		String address6 = "foo+@bar.baz.qux";
		String fullname7 = name1 + "<" + address4 + name5;
		String fullname8 = name1 + "<" + address5 + name5;
		String fullname9 = name1 + "<" + address6 + name5;
		String fullname10 = name4 + address4 + name5;
		String fullname11 = name4 + address5 + name5;
		String fullname12 = name4 + address5 + name5;
		// These samples lack a dot in the domain, a local part, a local part without spaces, or a
		// balanced bracket pair.
		String badAddress1 = "foo@bar";
		String badAddress2 = "@bar.com";
		String badAddress3 = name1 + "@baz.com";
		String badAddress4 = name1 + "@qux";
		String badFullName1 = address1 + name5;
		String badFullName2 = name1 + "<" + address1;
		String badFullName3 = name2 + "<" + address1 + name5;
		String badFullName4 = name3 + "<" + address1 + name5;
		// The "|" splits the pattern into three alternatives. The bare address is matched by the
		// third alternative, whose local part is word runs each followed by an optional "." or
		// "+", and whose domain is one or more "word." runs and then a final word.
		assertTrue(address1.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address2.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address3.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname1.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname2.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname3.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		// The optional quote marks on each side of the name are both used here.
		assertTrue(fullname4.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname5.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname6.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address4.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address5.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address6.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname7.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname8.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname9.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname10.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname11.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(fullname12.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		// "foo@bar" has no "word." run after "@", so the third alternative fails, and "@" is not a
		// word character, so the bare-name alternative fails too.
		assertFalse(badAddress1.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertFalse(badAddress2.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		// A space cannot appear in the local part of an address. With no "<", the bracket
		// alternative cannot match, and the bare-name alternative stops at "@".
		assertFalse(badAddress3.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertFalse(badAddress4.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		// Without a matching pair of "<" and ">", neither the bracket alternative nor the bare
		// address can take the whole string.
		assertFalse(badFullName1.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertFalse(badFullName2.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));

		// A two-word name followed by a bracketed address whose domain has two labels, matched by
		// the second alternative.
		String realAddress = "Jane Roe<jroe@mail.example>";
		assertTrue(realAddress.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
	}

	/**
	 * Repeats the three bare-address samples from the test above, and each is matched by the third
	 * alternative.
	 */
	public static void testEmailConstant() {
		String address1 = "foo@bar.com";
		String address2 = "foo+@bar.com";
		String address3 = "foo.bar@qux.com";
		assertTrue(address1.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address2.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
		assertTrue(address3.matches("((\\w+ ??\\w+)\\s?)|(\"?(\\w+ ??\\w+)*\"? ?)(<(\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+))>)|((\\w+[\\.\\+]?)+@(((\\w+)\\.)+(\\w+)))"));
	}
}
