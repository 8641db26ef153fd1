// Minecraft BlockPosArgumentType（class_2262）的替身：三个整数 x y z
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2262 implements ArgumentType<class_2338> {
    public static class_2262 method_9698() {
        return new class_2262();
    }

    public static class_2338 method_9697(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2338.class);
    }

    @Override
    public class_2338 parse(StringReader reader) throws CommandSyntaxException {
        int[] xyz = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && reader.canRead()) {
                reader.skip();
            }
            // Only plain integers are read, while Minecraft also accepts ~ and ^ relative
            // coordinates.
            xyz[i] = reader.readInt();
        }
        return new class_2338(xyz[0], xyz[1], xyz[2]);
    }
}
