// Stand-in for Minecraft: a component with literal or translated contents, siblings and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent withStyle(ChatFormatting... f) { formats.addAll(Arrays.asList(f)); return this; }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            sb.append(text);
        } else {
            Matcher m = FORMAT.matcher(Language.getInstance().getOrDefault(key));
            int next = 0;
            while (m.find()) {
                String rep = m.group();
                // A specifier other than s or % stays in the text unchanged here, and an index
                // past the arguments gives an empty string, where Minecraft treats both as a
                // format error.
                if (m.group(2).equals("%")) {
                    rep = "%";
                } else if (m.group(2).equals("s")) {
                    int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object a = i < args.length ? args[i] : "";
                    rep = a instanceof Component c ? c.getString() : String.valueOf(a);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
        }
        siblings.forEach(c -> sb.append(c.getString()));
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
