/*
 * Holds one selectable language as a display name and its code, and is Serializable so that
 * LanguagesScreen can put it into an Intent extra.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import java.io.Serializable;

public class Languages implements Serializable {
    String strLanguage,strLangCode;

    public Languages(String language,String code){
        this.strLanguage = language;
        this.strLangCode = code;
    }

    public String getStrLangCode() {
        return strLangCode;
    }

    public String getStrLanguage() {
        return strLanguage;
    }
}
