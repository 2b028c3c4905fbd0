package redshift.crossapp;

import java.util.Comparator;
import java.util.Map;

/** Orders files (name, last modified) oldest first. */
public class ModifiedTimeComparator implements Comparator<Map.Entry<String, Long>>
{
    @Override
    public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
        return a.getValue().compareTo(b.getValue());
    }
}
