// Stand-in for Create: a lookup from objects (blocks) to registered values.
package com.simibubi.create.api.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SimpleRegistry<K, V> {
    final class Multi<K, V> {
        private final Map<K, List<V>> registered = new HashMap<>();
        private final Map<K, List<V>> cache = new HashMap<>();

        public static <K, V> Multi<K, V> create() { return new Multi<>(); }

        public void add(K object, V value) { registered.computeIfAbsent(object, k -> new ArrayList<>()).add(value); }

        public List<V> get(K object) {
            return cache.computeIfAbsent(object, k -> List.copyOf(registered.getOrDefault(k, List.of())));
        }

        public void invalidate() { cache.clear(); }
    }
}
