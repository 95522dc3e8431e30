/*
 * Holds the fixed scene data that AvatarOffScreenView reads: the avatar origin, the camera
 * position, two sets of six image-based-lighting images, and four name-keyed lists of animation
 * sources. The body-animation lists pair each clip with a JSON file, which both body types share,
 * and a BVH file, which differs in the Junior set. The prop lists pair the same names with camera
 * prop files. All values are built once in the static initializer.
 */
package app.avatar.offscreen;

import com.samsung.android.sdk.sketchbook.data.SBAnimationSource;

import java.util.Arrays;
import java.util.List;

public class AvatarResources {

    /**
     * Three coordinates each; AvatarOffScreenView places each loaded avatar at ORIGIN_POSITION,
     * and puts the scene camera at CAMERA_POSITION until a camera work resets it.
     */
    public static final float[] ORIGIN_POSITION = new float[]{0, 0, 0};
    public static final float[] CAMERA_POSITION = new float[]{0, 0.875f, 2.5f};

    /**
     * Six paths each, in +x, −x, +y, −y, +z, −z order as the file names show. The diffuse and
     * specular arrays follow the same order and are passed whole to the environment.
     */
    public static final String[] DIFFUSE_IBL_PATHS;
    public static final String[] SPECULAR_IBL_PATHS;

    /**
     * Thirteen clips per list, with the same names in all four lists. These names are the keys
     * that playAnimation and findFaceAnimPath match on. A new clip therefore needs the same name
     * in the body list and the prop list for each body type. "Hello" must remain, because
     * onAvatarLoaded poses every new avatar on its frame 0.
     */
    public static final List<SBAnimationSource> ADULT_ANIMATION_SOURCES;
    public static final List<SBAnimationSource> KID_ANIMATION_SOURCES;
    public static final List<SBAnimationSource> ADULT_PROP_ANIMATION_SOURCES;
    public static final List<SBAnimationSource> KID_PROP_ANIMATION_SOURCES;

    static {
        DIFFUSE_IBL_PATHS = new String[]{
                "ibl/studio_diffuse_posx.png",
                "ibl/studio_diffuse_negx.png",
                "ibl/studio_diffuse_posy.png",
                "ibl/studio_diffuse_negy.png",
                "ibl/studio_diffuse_posz.png",
                "ibl/studio_diffuse_negz.png"};
        SPECULAR_IBL_PATHS = new String[]{
                "ibl/studio_specular_posx.png",
                "ibl/studio_specular_negx.png",
                "ibl/studio_specular_posy.png",
                "ibl/studio_specular_negy.png",
                "ibl/studio_specular_posz.png",
                "ibl/studio_specular_negz.png"};

        // Arrays.asList returns a fixed-size list: elements can be replaced, but add or remove
        // throws UnsupportedOperationException.
        ADULT_ANIMATION_SOURCES = Arrays.asList(
                new SBAnimationSource("Cheering", "animation/Json/Cheering.json", "animation/Bvh/Cheering.bvh"),
                new SBAnimationSource("Face_B", "animation/Json/Face_B.json", "animation/Bvh/Face_B.bvh"),
                new SBAnimationSource("Hello", "animation/Json/Hello.json", "animation/Bvh/Hello.bvh"),
                new SBAnimationSource("Inactive_A", "animation/Json/Inactive_A.json", "animation/Bvh/Inactive_A.bvh"),
                new SBAnimationSource("Inactive_B", "animation/Json/Inactive_B.json", "animation/Bvh/Inactive_B.bvh"),
                new SBAnimationSource("Low_Battery", "animation/Json/Low_Battery.json", "animation/Bvh/Low_Battery.bvh"),
                new SBAnimationSource("Music", "animation/Json/Music.json", "animation/Bvh/Music.bvh"),
                new SBAnimationSource("Notice_A", "animation/Json/Notice_A.json", "animation/Bvh/Notice_A.bvh"),
                new SBAnimationSource("Notice_B", "animation/Json/Notice_B.json", "animation/Bvh/Notice_B.bvh"),
                new SBAnimationSource("Run_A", "animation/Json/Run_A.json", "animation/Bvh/Run_A.bvh"),
                new SBAnimationSource("Run_B", "animation/Json/Run_B.json", "animation/Bvh/Run_B.bvh"),
                new SBAnimationSource("Walk", "animation/Json/Walk.json", "animation/Bvh/Walk.bvh"),
                new SBAnimationSource("Wink", "animation/Json/Wink.json", "animation/Bvh/Wink.bvh")
        );
        // Same names and JSON files as the adult list; only the BVH paths differ, pointing into
        // the Junior folder with a _Junior suffix. This list is used for KID_MALE and KID_FEMALE
        // bodies.
        KID_ANIMATION_SOURCES = Arrays.asList(
                new SBAnimationSource("Cheering", "animation/Json/Cheering.json", "animation/Bvh/Junior/Cheering_Junior.bvh"),
                new SBAnimationSource("Face_B", "animation/Json/Face_B.json", "animation/Bvh/Junior/Face_B_Junior.bvh"),
                new SBAnimationSource("Hello", "animation/Json/Hello.json", "animation/Bvh/Junior/Hello_Junior.bvh"),
                new SBAnimationSource("Inactive_A", "animation/Json/Inactive_A.json", "animation/Bvh/Junior/Inactive_A_Junior.bvh"),
                new SBAnimationSource("Inactive_B", "animation/Json/Inactive_B.json", "animation/Bvh/Junior/Inactive_B_Junior.bvh"),
                new SBAnimationSource("Low_Battery", "animation/Json/Low_Battery.json", "animation/Bvh/Junior/Low_Battery_Junior.bvh"),
                new SBAnimationSource("Music", "animation/Json/Music.json", "animation/Bvh/Junior/Music_Junior.bvh"),
                new SBAnimationSource("Notice_A", "animation/Json/Notice_A.json", "animation/Bvh/Junior/Notice_A_Junior.bvh"),
                new SBAnimationSource("Notice_B", "animation/Json/Notice_B.json", "animation/Bvh/Junior/Notice_B_Junior.bvh"),
                new SBAnimationSource("Run_A", "animation/Json/Run_A.json", "animation/Bvh/Junior/Run_A_Junior.bvh"),
                new SBAnimationSource("Run_B", "animation/Json/Run_B.json", "animation/Bvh/Junior/Run_B_Junior.bvh"),
                new SBAnimationSource("Walk", "animation/Json/Walk.json", "animation/Bvh/Junior/Walk_Junior.bvh"),
                new SBAnimationSource("Wink", "animation/Json/Wink.json", "animation/Bvh/Junior/Wink_Junior.bvh")
        );
        // Two-argument sources that name only a prop file; findFaceAnimPath returns their
        // face-anim path, and playAnimation loads that path as camera work.
        ADULT_PROP_ANIMATION_SOURCES = Arrays.asList(
                new SBAnimationSource("Cheering", "animation/Prop/Cheering.prop"),
                new SBAnimationSource("Face_B", "animation/Prop/Face_B.prop"),
                new SBAnimationSource("Hello", "animation/Prop/Hello.prop"),
                new SBAnimationSource("Inactive_A", "animation/Prop/Inactive_A.prop"),
                new SBAnimationSource("Inactive_B", "animation/Prop/Inactive_B.prop"),
                new SBAnimationSource("Low_Battery", "animation/Prop/Low_Battery.prop"),
                new SBAnimationSource("Music", "animation/Prop/Music.prop"),
                new SBAnimationSource("Notice_A", "animation/Prop/Notice_A.prop"),
                new SBAnimationSource("Notice_B", "animation/Prop/Notice_B.prop"),
                new SBAnimationSource("Run_A", "animation/Prop/Run_A.prop"),
                new SBAnimationSource("Run_B", "animation/Prop/Run_B.prop"),
                new SBAnimationSource("Walk", "animation/Prop/Walk.prop"),
                new SBAnimationSource("Wink", "animation/Prop/Wink.prop")
        );
        // Junior counterparts of the adult props, in the Junior subfolder with a _Junior suffix,
        // selected in onAvatarLoaded for kid bodies.
        KID_PROP_ANIMATION_SOURCES = Arrays.asList(
                new SBAnimationSource("Cheering", "animation/Prop/Junior/Cheering_Junior.prop"),
                new SBAnimationSource("Face_B", "animation/Prop/Junior/Face_B_Junior.prop"),
                new SBAnimationSource("Hello", "animation/Prop/Junior/Hello_Junior.prop"),
                new SBAnimationSource("Inactive_A", "animation/Prop/Junior/Inactive_A_Junior.prop"),
                new SBAnimationSource("Inactive_B", "animation/Prop/Junior/Inactive_B_Junior.prop"),
                new SBAnimationSource("Low_Battery", "animation/Prop/Junior/Low_Battery_Junior.prop"),
                new SBAnimationSource("Music", "animation/Prop/Junior/Music_Junior.prop"),
                new SBAnimationSource("Notice_A", "animation/Prop/Junior/Notice_A_Junior.prop"),
                new SBAnimationSource("Notice_B", "animation/Prop/Junior/Notice_B_Junior.prop"),
                new SBAnimationSource("Run_A", "animation/Prop/Junior/Run_A_Junior.prop"),
                new SBAnimationSource("Run_B", "animation/Prop/Junior/Run_B_Junior.prop"),
                new SBAnimationSource("Walk", "animation/Prop/Junior/Walk_Junior.prop"),
                new SBAnimationSource("Wink", "animation/Prop/Junior/Wink_Junior.prop")
        );
    }

}
