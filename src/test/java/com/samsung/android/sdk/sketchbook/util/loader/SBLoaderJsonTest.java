/*
 * Checks SBLoader's Gson-based JSON reading and writing, using both a preferences file from test
 * resources and inline JSON passed as a UTF-8 stream. The tests cover the body-type and
 * attribute-map adapters, falling back from an unknown body type, a missing file and serialising
 * skin parameters.
 */
package com.samsung.android.sdk.sketchbook.util.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.samsung.android.sdk.sketchbook.data.AvatarEditorAttribute;
import com.samsung.android.sdk.sketchbook.rendering.sceneobject.SBAvatar;
import com.samsung.android.sdk.sketchbook.util.loader.dto.SkinParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SBLoaderJsonTest {
    static String path(String name) throws Exception {
        return new File(SBLoaderJsonTest.class.getResource("/sketchbook/" + name).toURI()).getAbsolutePath();
    }

    /**
     * Encodes the JSON as UTF-8 bytes and reads it through the same stream entry point that file
     * loading uses.
     */
    static <T> T fromJson(String json, Class<T> type) {
        return SBLoader.loadObjectFromJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), type);
    }

    @Test
    public void readsAvatarPreferencesWithTheMapAndBodyTypeAdapters() throws Exception {
        AvatarEditorAttribute attribute = SBLoader.loadObjectFromFileJson(path("avatar/avatarPref.json"), AvatarEditorAttribute.class);

        assertEquals(SBAvatar.BodyType.KID_FEMALE, attribute.getBodyType());
        // Attribute values are looked up by integer key through the map adapter.
        assertEquals("hair_03", attribute.getString(1101));
        assertEquals(0.4f, attribute.getFloat(1052), 0f);
        assertEquals("id-1", attribute.getAvatarUniqueID());
    }

    @Test
    public void unknownBodyTypeFallsBackToMale() {
        // An unknown body type string is read as MALE rather than failing.
        AvatarEditorAttribute attribute = fromJson("{\"bodyType\":\"robot\"}", AvatarEditorAttribute.class);

        assertEquals(SBAvatar.BodyType.MALE, attribute.getBodyType());
    }

    @Test
    public void missingFileGivesNull() {
        // A missing file returns null rather than throwing.
        assertNull(SBLoader.loadObjectFromFileJson("/no/such/avatarPref.json", AvatarEditorAttribute.class));
    }

    @Test
    public void skinParametersAreWrittenFlatWithPngNames() {
        SkinParameters parameters = fromJson("{\"nodeName\":\"head_GEO\",\"mainTex\":\"Head_Albedo.astc\",\"bumpMap\":\"n.png\","
                + "\"subsurfaceTex\":\"s.png\",\"specColor\":\"c.png\",\"glossiness\":\"g.png\",\"aoMap\":\"ao.png\","
                + "\"wrapBias\":0.3,\"color\":[1,0.5,0.5,1]}", SkinParameters.class);

        // The same shared gson instance writes the parameters back out, so this test checks its
        // serialiser.
        JsonObject json = SBLoader.gson.toJsonTree(parameters).getAsJsonObject();

        // A mainTex read as .astc is written back with a .png extension.
        assertEquals("Head_Albedo.png", json.get("mainTex").getAsString());
        assertEquals(0.3f, json.get("wrapBias").getAsFloat(), 0f);
        assertEquals(0.5f, json.get("color").getAsJsonArray().get(1).getAsFloat(), 0f);
        // specularMultiplier is absent from the input, yet the output holds 25.
        assertEquals(25f, json.get("specularMultiplier").getAsFloat(), 0f);
    }
}
