/*
 * Reads public.xml from the resource sources and, for every pinned entry, checks that both the
 * constant in IdRes, ColorRes or FilterRes and the matching field of the generated R class equal
 * the pinned id. Entries whose type is neither id nor color are looked up in FilterRes. More than
 * 30 entries must match, so an empty or misparsed file fails.
 */
package com.ixvovia.photogrid;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torsavia.photoeditor.selfiecamera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The numeric ids that IdRes, ColorRes and FilterRes hold are the ones the resource build gives. */
public class PinnedIdsTest {
    @Test
    public void pinnedIdsMatchTheResourceBuild() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            Class<?> holder = m.group(1).equals("id") ? IdRes.class : m.group(1).equals("color") ? ColorRes.class : FilterRes.class;
            // Parsing as long and then casting keeps hex values of 0x80000000 and above, which
            // Integer.parseInt rejects.
            int pinned = (int) Long.parseLong(m.group(3), 16);
            assertEquals(m.group(2), pinned, holder.getField(m.group(2)).getInt(null));
            // Builds the nested class name from the type, for example R$color, and reads the same
            // field there.
            assertEquals(m.group(2), pinned, Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null));
            count++;
        }
        assertTrue(count > 30);
        assertEquals(IdRes.close, R.id.close);
        assertEquals(ColorRes.emoji_selected_color, R.color.emoji_selected_color);
        assertEquals(FilterRes.antique, R.raw.antique);
    }
}
