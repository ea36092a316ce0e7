package elvadex;

import java.io.File;
import java.io.FileFilter;

public class ExpandWildCardFileNames implements FileFilter {
	private String fullPath;

	ExpandWildCardFileNames(String wildCardPath) {
		fullPath = wildCardPath.replace(".", "\\.").replace("*", ".*");
	}

	public boolean accept(File pathname) {
		return pathname.getAbsolutePath().matches(fullPath);
	}

}
