/*
 * Loads a whole ini file into a list of lines, edits that list in place, and save writes it back.
 * A section is found by its header line and ends before the next line starting with "[". Entries
 * are looked up by key inside one section. Only the File constructor sets the file that save
 * writes to.
 */
package com.dorvarex.flashdog.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A UE4 ini file such as the game's UserCustom.ini: "[Section]" headers, "+CVars=name=value" entries keyed by the
 * cvar's name and "key=value" lines keyed by their key. Every other line is kept and written back as it was.
 */
public class INIConfig {
    private static final String CVARS = "+CVars=";

    private final List<String> lines = new ArrayList<>();
    private File file;

    /**
     * Reads and closes the file through the reader constructor, then keeps it as the save target.
     */
    public INIConfig(File file) throws IOException {
        this(new BufferedReader(new FileReader(file)));
        this.file = file;
    }

    public INIConfig(BufferedReader reader) throws IOException {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
    }

    public String getValue(String section, String key) {
        int index = find(section, key);
        if (index < 0) {
            return null;
        }
        String entry = entry(lines.get(index));
        // The value is everything after the first '=', trimmed, so "+CVars=r.Fog = a=b" gives
        // "a=b". A missing entry gives null.
        return entry.substring(entry.indexOf('=') + 1).trim();
    }

    /**
     * An existing entry keeps its form; a new one is added as a cvar at the end of the section, which is added first
     * if missing.
     */
    public void setValue(String section, String key, String value) {
        put(section, key, value, CVARS + key + "=" + value);
    }

    public void addSection(String section) {
        // Only the first exact, trimmed header counts; a missing section is appended at the end of
        // the file.
        if (header(section) < 0) {
            lines.add("[" + section + "]");
        }
    }

    public void removeSection(String section) {
        int header = header(section);
        if (header >= 0) {
            // Removes the header and every line up to the next header, blank and comment lines
            // included. A missing section is ignored.
            lines.subList(header, end(header)).clear();
        }
    }

    /**
     * Each entry of from is set in to, in the form it has in from unless to already holds it.
     */
    public void copySection(String from, String to) {
        int header = header(from);
        if (header < 0) {
            return;
        }
        // The loop walks a copy of the slice, because put may insert lines into the same list
        // while it runs.
        for (String line : new ArrayList<>(lines.subList(header + 1, end(header)))) {
            String key = key(line);
            if (key != null) {
                // The value comes from getValue on from. The trimmed source line is used only when
                // to lacks the key.
                put(to, key, getValue(from, key), line.trim());
            }
        }
    }

    public void save() throws IOException {
        // Each line is written with a newline, and the file is overwritten.
        try (Writer writer = new FileWriter(file)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        }
    }

    private void put(String section, String key, String value, String newLine) {
        int index = find(section, key);
        if (index >= 0) {
            String line = lines.get(index).trim();
            // A matched line is rebuilt as key=value, keeping only the +CVars= prefix, so "  r.A =
            // 1" set to 2 becomes "r.A=2".
            lines.set(index, (line.startsWith(CVARS) ? CVARS : "") + key + "=" + value);
            return;
        }
        addSection(section);
        int last = header(section);
        // The new line goes after the last non-blank line of the section, so blank lines stay
        // before the next header. In [A], x=1, blank, [B] it lands at index 2.
        for (int i = last + 1, end = end(last); i < end; i++) {
            if (!lines.get(i).trim().isEmpty()) {
                last = i;
            }
        }
        lines.add(last + 1, newLine);
    }

    private int header(String section) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).trim().equals("[" + section + "]")) {
                return i;
            }
        }
        return -1;
    }

    private int end(int header) {
        int i = header + 1;
        // The section ends at the next trimmed line starting with "[", or at the end of the list.
        while (i < lines.size() && !lines.get(i).trim().startsWith("[")) {
            i++;
        }
        return i;
    }

    private int find(String section, String key) {
        int header = header(section);
        if (header >= 0) {
            for (int i = header + 1; i < end(header); i++) {
                // Only the first line with that exact key in the section is found.
                if (key.equals(key(lines.get(i)))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static String entry(String line) {
        line = line.trim();
        return line.startsWith(CVARS) ? line.substring(CVARS.length()) : line;
    }

    /** Null for a line that is no entry: a blank line, a comment or a header. */
    private static String key(String line) {
        String entry = entry(line);
        int equals = entry.indexOf('=');
        // An '=' at position 0 or no '=' at all means no key; so does a ';' or '#' comment.
        // "+CVars=r.X=2" gives "r.X".
        if (equals <= 0 || entry.startsWith(";") || entry.startsWith("#")) {
            return null;
        }
        return entry.substring(0, equals).trim();
    }
}
