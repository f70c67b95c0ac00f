/*
 * Checks that every plain int resource id that aapt wrote to R.txt equals the matching static
 * field in the app's R classes, and reports every line that differs.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Every resource aapt gives the app has the number that the hand-kept R.java gives it. */
public class ResourceNumbersTest {

    @Test
    public void aaptNumbersMatchRJava() throws Exception {
        List<String> wrong = new ArrayList<String>();
        // Each R.txt line reads type-of-value, resource type, name and value; int[] arrays and
        // styleable entries are skipped.
        for (String line : Files.readAllLines(Paths.get("target/aapt-r/R.txt"))) {
            String[] f = line.split(" ");
            if (!f[0].equals("int") || f[1].equals("styleable")) {
                continue;
            }
            try {
                // Reflection reads the nested class, such as R$string, so every resource type is
                // checked without listing the types.
                int rJava = Class.forName("com.f2c.changjiw.R$" + f[1]).getField(f[2]).getInt(null);
                if (rJava != Integer.decode(f[3])) {
                    wrong.add(line);
                }
            } catch (NoSuchFieldException libraryOnly) {
                // menudrawer's own resources, which R.java does not name
            }
        }
        // Comparing against an empty list makes a failure print every mismatched line at once.
        assertEquals(new ArrayList<String>(), wrong);
    }
}
