package pelreLin.base.corpus;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * A named variable that can be inserted into message text.
 */

public class Variable implements Comparable{
    private static String varParameter = "var\\s*=\\s*\"(\\w+)\"";
    private static String offsetParameter = "offset\\s*=\\s*\"([\\d-]+[dMmwhys])+\"";
    private static String formatParameter = "fmt\\s*=\\s*\"(%\\w,?\\s*)+\"";
    /**
     * A tag needs var first, then up to two fmt or offset parameters in either order. For example,
     * <echo var="date" offset="-2d" /> matches, with "-2" as the amount and "d" as the unit.
     */
    private static String formatOrOffset = "(" + formatParameter + "|" + offsetParameter + ")";
    
    /**
     * A regular expression to represent an XML valid representation of 
     * a variable in the original XML format.
     */
    
    public static final String VARIABLEVERIFICATION = "<echo\\s+" + varParameter + "(\\s+"
                                                + formatOrOffset
                                                + ")?(\\s+"
                                                + formatOrOffset + ")?\\s*" + "/>";
    
    /** Name of the variable. */
    
    private String name;
    /** Value of the variable. */
    
    private String value;
    /** Whether or not this variable can be removed. */
    
    private boolean removeable;
    
    /**
     * Creates variable.  Everything starts out empty
     * and all variables are removeable
     * by default.
     */
    
    public Variable()
    {
        name = new String();
        // The value starts as a single space, not an empty string.
        value = " ";
        removeable = true;
    }
    
    /**
     * Constructor for variable. Sets value of
     * name and value.
     * 
     * @param s name
     * @param v value
     */
    
    public Variable(String s, String v)
    {
        // This constructor leaves removeable false, unlike the no-argument one.
        name = s;
        value = v;
    }
    
    
    /**
     * This method gets the name
     * @return the result
     */
    
    public String getName()
    {
        return name;
    }
    
    /**
     * This method gets the value
     * @return the result
     */
    
    public String getValue()
    {
        return value;
    }
    
    /**
     * This method gets whether the variable can be removed
     * @return the result
     */
    
    public boolean getRemoveable()
    {
        return removeable;
    }
    
    /**
     * This method saves the name
     * @param s Set name
     */
    
    public void setName(String s)
    {   
        name = s;
    }
    
    
    /**
     * This method saves the value
     * @param s Set value
     */
    
    public void setValue(String s)
    {
        value = s;
    }
    
    
    /**
     * This method sets whether the variable can be removed
     * @param remove whether it can be removed
     */
    
    public void setRemoveable(boolean remove)
    {
        removeable = remove;
    }
    
    /**
     * This method gets, in XML, the name and value
     * @return the XML result
     */
    
    public String toXML()
    {
        // Name and value are written unescaped, so they must already be legal as an XML attribute
        // name and a double-quoted attribute value.
        return "<variable " 
                + name 
                + "=\"" 
                + value 
                + "\"/>\n";
    }
    
    /**
     * This method saves the variable to the database
     * @throws SQLException 
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    
    public void saveVariable()
    
    throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        Class.forName("org.postgresql.Driver").newInstance();
        Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost/ontology/base?user=postgres&password=YOUR_PASSWORD");
        
        // Name and value are bound as parameters, not spliced into the SQL text.
        PreparedStatement st = conn.prepareStatement("INSERT INTO corpus.variable (name, value) VALUES(?, ?)");
        st.setString(1, name);
        st.setString(2, value);
        st.executeUpdate();
        st.close();
        conn.close();
    }
    
    /**
     * This method builds the SQL insert statement for this variable
     * @return the insert statement
     */
    
    public String toDatabaseInsert()
    {
        return "INSERT INTO corpus.variable (name, value) " +
        "VALUES('" +
        name.replace("'", "''") +
        "', '" +
        value.replace("'", "''") +
        "');";
        
    }
    
    /**
     * This method gets the echo tag that inserts this variable
     * @return the insert
     */
    
    public String insert()
    {
        // The tag matches VARIABLEVERIFICATION only when name is all word characters.
        return "<echo var=\"" + name + "\" />"; 
    }
    
    /**
     * This method gets the name of the variable
     * @return result
     */
    
    public String toString()
    {
        return name;
    }
    
    /**
     * This method parses the entered text
     * @param s text entered
     * @return the result
     */
    
    public static Variable parse(String s)
    {
        // The delimiters are '=', space, double quote, '/' and '>'; repeats in the set change
        // nothing. For <variable greeting="hi there"/> the tokens are "<variable", "greeting",
        // "hi" and "there".
        StringTokenizer tokenizer = new StringTokenizer(s,"=  \"//>");
        Variable v = new Variable();
        
        if(tokenizer.countTokens() > 2)
        {
            // The first token is the tag name, and it is discarded.
            tokenizer.nextToken();
            v.setName(tokenizer.nextToken());
            v.setValue(tokenizer.nextToken());
            // The remaining tokens are rejoined with single spaces, so other delimiter characters
            // inside a value are lost.
            while(tokenizer.hasMoreTokens())
                v.setValue(v.getValue() + " " + tokenizer.nextToken());
            // Variables read back from text are marked non-removeable.
            v.setRemoveable(false);
        }
        else
        {
            // Fewer than three tokens means there is no name and value pair.
            return null;
        }
        return v;
    }
    
    /**
     * This method determines if the entered variable is valid
     * @param s the variables
     * @return the result
     */
    
    public static boolean isValidInsertedVariable(String s){
        // matches requires the whole string to be one tag, so any leading or trailing text fails.
        return s.matches(VARIABLEVERIFICATION);
    }
    
    /**
     * This method compares the names, ignoring case
     * @param o compare this
     * @return the result
     */
    
    public int compareTo(Object o)
    {
        // The comparison ignores case, so "Date" and "date" compare as 0. A non-Variable argument
        // throws ClassCastException.
        return getName().compareToIgnoreCase(((Variable)o).getName());
    }
}
