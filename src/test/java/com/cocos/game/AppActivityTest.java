/*
 * Checks what starting the activity reports to analytics, and that the bridge answers the script's
 * first commands.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cocos.game.TD.TDReport;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class AppActivityTest extends ScriptTestBase {

    @Test
    public void startReportsLaunchAndServesTheScript() {
        launch("r42");
        // With recipe r42 the launch reports app_start and then DP_game carrying r42; unused
        // params are empty strings.
        assertEquals(Arrays.asList("app_start\t\t", "DP_game\tr42\t"), analytics());

        script("isConnectedToGooglePlay", "");
        assertEquals(Collections.singletonList("isConnectedToGooglePlay true"), toScript);

        script("reportEvent", "{\"action\":\"level_end\",\"eventParam1\":\"3\"}");
        // This is the third event, after the two launch events, and the missing eventParam2 is
        // reported empty.
        assertEquals("level_end\t3\t", analytics().get(2));
    }

    @Test
    public void startWithoutRecipeSendsNoRecipeEvent() {
        launch(null);
        assertEquals(Collections.singletonList("app_start\t\t"), analytics());
    }

    @Test
    public void mapToJsonRejectsAValueTypeItDoesNotWrite() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("price", 0.99);
        // A Double value is not written, so mapToJson throws IOException instead.
        assertThrows(IOException.class, () -> TDReport.mapToJson(map));
    }
}
