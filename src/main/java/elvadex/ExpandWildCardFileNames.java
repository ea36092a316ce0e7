/*
 * Accepts files whose whole absolute path matches a wildcard path, each * matching any characters,
 * all else literal.
 */
package elvadex;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class ExpandWildCardFileNames implements FileFilter {
	private String pathPattern;

	ExpandWildCardFileNames(String wildCardPath) {
		pathPattern = Pattern.quote(wildCardPath).replace("*", "\\E.*\\Q");
	}

	public boolean accept(File pathname) {
		return pathname.getAbsolutePath().matches(pathPattern);
	}

}
