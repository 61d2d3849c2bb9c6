// Stand-in for Minecraft client: keeps the playing sounds, ticks the tickable ones, plays only events sounds.json names.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<String, Set<String>> eventsByNamespace = new HashMap<>();

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        if (!events(id.getNamespace()).contains(id.getPath())) {
            return; // unknown sound event: not in sounds.json
        }
        if (sound.getVolume() == 0.0F && !sound.canStartSilent()) {
            return;
        }
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public List<SoundInstance> getPlaying() {
        return Collections.unmodifiableList(playing);
    }

    /**
     * paused is ignored here, so sounds are ticked and dropped even while the game is paused;
     * Minecraft skips that work when paused.
     */
    public void tick(boolean paused) {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (tickable.canPlaySound()) {
                    tickable.tick();
                }
                if (tickable.isStopped()) {
                    playing.remove(sound);
                }
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }

    private Set<String> events(String namespace) {
        return eventsByNamespace.computeIfAbsent(namespace, ns -> {
            Set<String> names = new HashSet<>();
            try {
                for (URL url : Collections.list(
                        getClass().getClassLoader().getResources("assets/" + ns + "/sounds.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        names.addAll(JsonParser.parseReader(reader).getAsJsonObject().keySet());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return names;
        });
    }
}
