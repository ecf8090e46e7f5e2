/*
 * Data holder for one phrase category: id, status, name and thumbnail. The category grid screen
 * sends getIntStatus, not getIntId, as the "id" extra when a category is opened, and
 * getStrCategoryName as "name".
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

public class CategoryOfPhraseListModel {
    int intId;
    int intStatus;
    String strCategoryName;
    String strThumbnail;

    public int getIntId() {
        return intId;
    }

    public int getIntStatus() {
        return intStatus;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public String getStrThumbnail() {
        return strThumbnail;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public void setIntStatus(int intStatus) {
        this.intStatus = intStatus;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public void setStrThumbnail(String strThumbnail) {
        this.strThumbnail = strThumbnail;
    }
}
