package de.i8k.karalight.world;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of cells read from a world file: the first line is the name, each further line a row,
 * top row first, one character a cell ('.' empty, 'T' tree, 'M' mushroom, 'L' leaf, and Kara as
 * '^' '>' 'v' '<' facing up, right, down, left). Shorter rows are padded with empty cells.
 */
public class World {

    private static final String KARA_DIRECTIONS = "^>v<";

    private final String name;
    private final int width;
    private final int height;
    private final List<Element> elements = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private Bug kara;

    /**
     * Reads file from the classpath in UTF-8. Any failure, including a world without exactly one
     * Kara, becomes a RuntimeException that names the file.
     */
    public World(String file) {
        try {
            URL res = getClass().getClassLoader().getResource(file);
            List<String> lines = Files.readAllLines(Paths.get(res.toURI()),
                    StandardCharsets.UTF_8);
            name = lines.get(0);
            height = lines.size() - 1;
            int longest = 0;
            for (int y = 0; y < height; y++) {
                String row = lines.get(y + 1);
                longest = Math.max(longest, row.length());
                for (int x = 0; x < row.length(); x++) {
                    char c = row.charAt(x);
                    int direction = KARA_DIRECTIONS.indexOf(c);
                    if (direction >= 0) {
                        if (kara != null) {
                            throw new IllegalArgumentException("more than one Kara");
                        }
                        kara = new Bug(this, x, y, direction);
                        elements.add(kara);
                    } else if (c == Element.TREE || c == Element.MUSHROOM || c == Element.LEAF) {
                        elements.add(new Element(c, x, y));
                    }
                }
            }
            width = longest;
            if (kara == null) {
                throw new IllegalArgumentException("no Kara");
            }
        } catch (Exception e) {
            throw new RuntimeException("World file could not be read: " + file, e);
        }
    }

    Element find(char kind, int x, int y) {
        for (Element e : elements) {
            if (e.kind == kind && e.x == x && e.y == y) {
                return e;
            }
        }
        return null;
    }

    void add(Element element) {
        elements.add(element);
    }

    boolean remove(Element element) {
        return elements.remove(element);
    }

    synchronized void say(String text) {
        messages.add(text);
    }

    /**
     * The texts given to say since the last call, oldest first; the call empties them.
     */
    public synchronized List<String> deliverMessages() {
        List<String> result = new ArrayList<>(messages);
        messages.clear();
        return result;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Element> getElements() {
        return elements;
    }

    public Bug getKara() {
        return kara;
    }
}
