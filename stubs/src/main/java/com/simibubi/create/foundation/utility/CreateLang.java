// Stand-in for Create: entry point to its text builder.
package com.simibubi.create.foundation.utility;

import net.createmod.catnip.lang.LangBuilder;

public class CreateLang {
    /**
     * Returns a builder with no namespace, unlike Create, which binds it to Create's mod id.
     */
    public static LangBuilder builder() { return new LangBuilder(); }

    public static LangBuilder text(String text) { return builder().text(text); }
}
