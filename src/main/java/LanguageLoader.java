import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the language file /lang.txt of the MIDlet suite: UTF-8, one string a line, in the order of
 * MenuScreen.str.
 */
public class LanguageLoader {
	
	/**
	 * The file's first n lines, or null where there is no file or it has fewer than n lines.
	 */
	public String[] ReadLangFile(int n){
		InputStream is = getClass().getResourceAsStream("/lang.txt");
		if(is == null) return null;
		String[] lines = new String[n];
		int count = 0;
		try{
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer sb = new StringBuffer();
			int c = 0;
			while(count < n && c != -1){
				c = reader.read();
				// The last line may end without a line break.
				if(c == '\n' || (c == -1 && sb.length() > 0)){
					lines[count++] = sb.toString();
					sb.setLength(0);
				}
				else if(c != '\r' && c != -1)
					sb.append((char)c);
			}
			reader.close();
		} catch (Exception e) {
			return null;
		}
		return count < n ? null : lines;
	}
}
