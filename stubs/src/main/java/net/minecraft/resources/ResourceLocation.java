// Stand-in for Minecraft: a namespaced id "namespace:path".
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) implements Comparable<ResourceLocation> {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }

    /**
     * Unlike Minecraft, this stub checks no characters, so an invalid id gives no
     * ResourceLocationException.
     */
    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, i), id.substring(i + 1));
    }

    @Override
    public String toString() { return getNamespace + ":" + getPath; }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = getPath.compareTo(o.getPath);
        return c != 0 ? c : getNamespace.compareTo(o.getNamespace);
    }
}
