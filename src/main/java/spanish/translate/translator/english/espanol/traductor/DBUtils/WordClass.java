/*
 * Holds one dictionary entry as plain strings; the store helper puts a row's meaning into example
 * and its created time into date.
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

public class WordClass
{
    /**
     * type is set only through setType; no constructor fills it.
     */
    private String date, word, example, type;

    public WordClass(String word, String example, String date)
    {
        this.word = word;
        this.date = date;
        this.example = example;
    }

    /**
     * Leaves date and type null.
     */
    public WordClass(String word, String example)
    {
        super();
        this.word = word;
        this.example = example;
    }

    /**
     * All fields start null.
     */
    public WordClass()
    {
    }


    public String getDate()
    {
        return date;
    }

    public String getExample()
    {
        return example;
    }

    public String getType()
    {
        return type;
    }

    public String getWord()
    {
        return word;
    }


    public void setDate(String date)
    {
        this.date = date;
    }

    public void setExample(String example)
    {
        this.example = example;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setWord(String word)
    {
        this.word = word;
    }
}
