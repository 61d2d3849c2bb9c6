// Stand-in for DataFixerUpper: a data-fixer type (only passed as null to BlockEntityType.Builder.build).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
