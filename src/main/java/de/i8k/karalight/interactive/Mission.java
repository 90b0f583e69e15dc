/*
 * Loads a mission from the classpath resource named after a class. Its first line is the name, its
 * second the description, and each further line a world file. Each world is loaded once to read
 * its name, and getFileFor maps a list position back to its file.
 */
package de.i8k.karalight.interactive;

import de.i8k.karalight.world.World;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mission {

    private String name;
    private String description;
    /**
     * Pairs of world name and file line, kept in file order.
     */
    private List<Map.Entry<String, String>> worlds;

    public Mission(String simpleName) {
        try {
            ClassLoader cl = this.getClass().getClassLoader();
            URL res = cl.getResource(simpleName + ".mission");

            worlds = new ArrayList<>();
            Path file = Paths.get(res.toURI());
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            name = lines.get(0);
            description = lines.get(1);
            for (String line : lines.subList(2, lines.size())) {
                worlds.add(new AbstractMap.SimpleEntry<>(new World(line).getName(), line));
            }

        } catch (Exception e) {
            // A missing resource, fewer than two lines or a world that fails to load all end in
            // this one exception.
            throw new RuntimeException("Mission file expected but not found: "
                    + simpleName + ".mission");
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The names come in the same order as getFileFor's indices, so selector position i matches
     * file i.
     */
    public List<String> getWorlds() {
        ArrayList<String> result = new ArrayList<>();
        for (Map.Entry<String, String> world : worlds) {
            result.add(world.getKey());
        }
        return result;
    }

    public String getFileFor(int index) {
        return worlds.get(index).getValue();
    }
}
