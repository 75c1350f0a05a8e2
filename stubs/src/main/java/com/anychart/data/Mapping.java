// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mapping {

    private final Set set;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Mapping(Set set, String mapping) {
        this.set = set;
        Matcher m = Pattern.compile("(\\w+)\\s*:\\s*'(\\w+)'").matcher(mapping == null ? "" : mapping);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
    }

    /** The set's entries, each with the mapped fields under their series names. */
    public List<DataEntry> getEntries() {
        List<DataEntry> mapped = new ArrayList<>();
        for (DataEntry entry : set.getEntries()) {
            DataEntry copy = new DataEntry();
            copy.getValues().putAll(entry.getValues());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                copy.setValue(field.getKey(), entry.getValue(field.getValue()));
            }
            mapped.add(copy);
        }
        return mapped;
    }
}
