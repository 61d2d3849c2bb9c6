// Stand-in for Minecraft: the English language table, read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null)
            instance = new Language();
        return instance;
    }

    private Language() {
        ClassLoader loader = Language.class.getClassLoader();
        try {
            // Only assets folders on the file system are scanned here, so lang files inside jars
            // are skipped; where two files share a key, the later one read wins.
            for (URL assets : Collections.list(loader.getResources("assets")))
                for (Path namespace : assets.getProtocol().equals("file") ? Files.list(Path.of(assets.toURI())).toList() : List.<Path>of())
                    for (URL file : Collections.list(loader.getResources("assets/" + namespace.getFileName() + "/lang/en_us.json")))
                        try (InputStreamReader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                    .forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
