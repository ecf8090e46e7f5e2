package spanish.translate.translator.english.espanol.traductor.TextScanner;

/**
 * The translated text of one answer of the translation service.
 */
public class AnswerModel {
    /**
     * Empty when the request failed, since AsyncTranslate then passes "" with success false.
     */
    String op;

    public AnswerModel(String op) {
        this.op = op;
    }

    public String getOp() {
        return op;
    }
}
