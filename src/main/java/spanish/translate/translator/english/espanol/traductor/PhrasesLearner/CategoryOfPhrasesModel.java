/*
 * Data holder for one phrase: its id, category id, favourite marker, English text, translation and
 * voice value. The phrase search screen filters lists of these by their English text.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

public class CategoryOfPhrasesModel {
    int intId;
    int intCatId;
    /**
     * Boxed, so it stays null until setIntFavourite is called, unlike the int fields, which start
     * at 0.
     */
    Integer intFavourite;
    String strEnglish;
    String strTranslate;
    String strVoice;

    /**
     * The search filter lowercases this text for each phrase, so every listed phrase needs it set.
     */
    public String getEnglish() {
        return strEnglish;
    }

    public int getIntCatId() {
        return intCatId;
    }

    public Integer getIntFavourite() {
        return intFavourite;
    }

    public int getIntId() {
        return intId;
    }

    public String getTranslate() {
        return strTranslate;
    }

    public String getVoice() {
        return strVoice;
    }

    public void setEnglish(String strEnglish) {
        this.strEnglish = strEnglish;
    }

    public void setIntCatId(int intCatId) {
        this.intCatId = intCatId;
    }

    public void setIntFavourite(Integer intFavourite) {
        this.intFavourite = intFavourite;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public void setTranslate(String strTranslate) {
        this.strTranslate = strTranslate;
    }

    public void setVoice(String strVoice) {
        this.strVoice = strVoice;
    }


}
