/*
 * Plain holder for one English dictionary entry: meaning, type, and comma-joined synonym, antonym,
 * example and similar-word lists. Setters fill it and the definition screen reads it when drawing
 * rows; no field has a default, so each stays null until set.
 */
package spanish.translate.translator.english.espanol.traductor.Fragment;

public class EnglishWordModel {
    private String strMeaning;
    private String strType;
    private String strSynonym;
    private String strAntonym;
    private String strExample;
    private String strSimilar;

    public String getStrMeaning() {
        return strMeaning;
    }

    public String getStrType() {
        return strType;
    }

    /**
     * The definition screen calls replaceAll on this and the three list getters below, so these
     * fields need non-null values.
     */
    public String getStrSynonym() {
        return strSynonym;
    }

    public String getStrAntonym() {
        return strAntonym;
    }

    public String getStrExample() {
        return strExample;
    }

    public String getStrSimilar() {
        return strSimilar;
    }

    public void setStrMeaning(String strMeaning) {
        this.strMeaning = strMeaning;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setStrSynonym(String strSynonym) {
        this.strSynonym = strSynonym;
    }

    public void setStrAntonym(String strAntonym) {
        this.strAntonym = strAntonym;
    }

    public void setStrExample(String strExample) {
        this.strExample = strExample;
    }

    public void setStrSimilar(String strSimilar) {
        this.strSimilar = strSimilar;
    }
}
