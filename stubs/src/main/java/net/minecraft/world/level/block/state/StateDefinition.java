// Stand-in for Minecraft: every state of an owner, one per combination of its properties' values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
    private final S any;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
        for (Property<?> property : properties.values())
            combos = combos.stream().flatMap(combo -> property.getPossibleValues().stream().map(value -> {
                Map<Property<?>, Comparable<?>> values = new HashMap<>(combo);
                values.put(property, value);
                return Map.copyOf(values);
            })).toList();
        for (Map<Property<?>, Comparable<?>> values : combos)
            byValues.put(values, factory.create(owner, values));
        any = byValues.get(combos.get(0));
    }

    public S any() { return any; }

    public S byValues(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props)
                properties.put(p.getName(), p);
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
