/*
 * Sorts files newest first by lastModified; a null file counts as time zero, so it lands at the
 * end.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil;

import java.io.File;
import java.util.Comparator;

public class DescFileDateComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        return -1 * (Long.valueOf((o1 == null ? 0 : o1.lastModified())).compareTo(o2 == null ? 0 : o2.lastModified()));
    }
}
