package android.support;

import com.calbetor.lib.base.FileHelper;
import com.calbetor.lib.base.Tools;

public class LanguageUtil {
    
    //应用的语言，为空时调用Tools.getSysLanguage()来取得系统默认的语言
    public static String language;
    public static String dirPath = "";
    public static int index;
	public static final String[] encodedKeys = {"vqHWPLhrosJgsNwxongi12JEW7UBAOHKkI4tgN21yYM1g/SBwo/Ef5HBWfyZLFmebqfIoQ==","HW/BcTECWqJlbtFeqRCp5+mfFje6qe/K2w1e1Xa2sm3EFZcq1cjUuXwcBUlA+QFc9XoXmg=="};
    
    public static String getLanguage(){
    	if(language == null || language.equals("null") || language.equals("nil")){
    		language = Tools.getSysLanguage();
    	}

        return language;
    }
    
    public static String readSetting(String file){
        return FileHelper.readCfgFile(dirPath + file);
    }
    
}
