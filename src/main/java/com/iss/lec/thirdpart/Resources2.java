/*
 * Gathers fixed integer Android resource IDs, grouped into nested classes by resource kind, and
 * VoiceConfig passes the SpeechStringResources values to the recognizer as intent extras. Every
 * value is a plain hex literal rather than a reference to a generated R class, so nothing updates
 * these when the app's resources are rebuilt. Each constant must therefore be kept equal, by hand,
 * to the ID its resource actually receives.
 */
package com.iss.lec.thirdpart;

public final class Resources2 {

    /**
     * String IDs whose names pair the infile, language, nlu, prop, sample and vad preference keys
     * with a _default suffix, though VoiceConfig's getString calls fall back to an empty string
     * rather than to these.
     */
    public static final class StringResources {
        public static final int cancel=0x7f06006f;
        public static final int infile_default=0x7f0601f7;
        public static final int language_default=0x7f06022a;
        public static final int nlu_default=0x7f0602ae;
        public static final int please_speak=0x7f0603f2;
        public static final int prop_default=0x7f060438;
        public static final int sample_default=0x7f0604bb;
        public static final int setting=0x7f0604cc;
        public static final int speaking=0x7f0604d5;
        public static final int start=0x7f0604d7;
        public static final int str_recording=0x7f06064a;
        public static final int vad_default=0x7f060754;
    }

    /**
     * VoiceConfig puts these IDs under the sound_start, sound_end, sound_success, sound_error and
     * sound_cancel extras when tips_sound is on, so the recognizer receives ints, not text, and
     * changing a value changes what that extra points to.
     */
    public static final class SpeechStringResources {
        public static final int bdspeech_recognition_cancel=0x7f050000;
        public static final int bdspeech_recognition_error=0x7f050001;
        public static final int bdspeech_recognition_start=0x7f050002;
        public static final int bdspeech_recognition_success=0x7f050003;
        public static final int bdspeech_speech_end=0x7f050004;
		public static final int keep=0x7f050005;
    }

    /**
     * Layout IDs, for any Android call that takes a layout resource, such as setContentView or
     * LayoutInflater.inflate.
     */
    public static final class LayoutResources {
        public static final int bd_activity_setting=0x7f030045;
        public static final int bd_asr_popup_speech=0x7f030046;
        public static final int bdspeech_digital_layout=0x7f030047;
        public static final int bdspeech_suggestion_item=0x7f030048;
        public static final int sdk2_api=0x7f03012d;
    }

    /**
     * View IDs for findViewById; as literals they keep their value here even if the matching view
     * is renamed or removed elsewhere.
     */
    public static final class ViewResources {
        public static final int btn=0x7f0c06e4;
        public static final int imageView=0x7f0c01fe;
        public static final int imageView2=0x7f0c0200;
        public static final int speech_tips=0x7f0c0201;
        public static final int tips_container=0x7f0c0202;
        public static final int txtLog=0x7f0c06e5;
        public static final int txtResult=0x7f0c06e3;
        public static final int wave=0x7f0c01ff;

    }

    public static final class DrawableResources {
        public static final int bd_asr_mic=0x7f020057;
        public static final int bd_asr_popup_bg=0x7f020058;
        public static final int bd_asr_wave=0x7f020059;
        public static final int bdspeech_btn_greendeep_normal=0x7f02005a;
        public static final int bdspeech_btn_greendeep_pressed=0x7f02005b;
        public static final int bdspeech_btn_greenlight_normal=0x7f02005c;
        public static final int bdspeech_btn_greenlight_pressed=0x7f02005d;
        public static final int bdspeech_btn_normal=0x7f02005e;
        public static final int bdspeech_btn_orangedeep_normal=0x7f02005f;
        public static final int bdspeech_btn_orangedeep_pressed=0x7f020060;
        public static final int bdspeech_btn_orangelight_normal=0x7f020061;
        public static final int bdspeech_btn_orangelight_pressed=0x7f020062;
        public static final int bdspeech_btn_pressed=0x7f020063;
        public static final int bdspeech_btn_recognizing=0x7f020064;
        public static final int bdspeech_btn_recognizing_deep=0x7f020065;
        public static final int bdspeech_btn_reddeep_normal=0x7f020066;
        public static final int bdspeech_btn_reddeep_pressed=0x7f020067;
        public static final int bdspeech_btn_redlight_normal=0x7f020068;
        public static final int bdspeech_btn_redlight_pressed=0x7f020069;
        public static final int bdspeech_close_v2=0x7f02006a;
        public static final int bdspeech_digital_bg=0x7f02006b;
        public static final int bdspeech_digital_deep_bg=0x7f02006c;
        public static final int bdspeech_help_deep=0x7f02006d;
        public static final int bdspeech_help_light=0x7f02006e;
        public static final int bdspeech_help_pressed_deep=0x7f02006f;
        public static final int bdspeech_help_pressed_light=0x7f020070;
        public static final int bdspeech_left_deep_normal=0x7f020071;
        public static final int bdspeech_left_deep_pressed=0x7f020072;
        public static final int bdspeech_left_normal=0x7f020073;
        public static final int bdspeech_left_pressed=0x7f020074;
        public static final int bdspeech_mask_deep=0x7f020075;
        public static final int bdspeech_mask_light=0x7f020076;
        public static final int bdspeech_right_greendeep_normal=0x7f020077;
        public static final int bdspeech_right_greendeep_pressed=0x7f020078;
        public static final int bdspeech_right_greenlight_normal=0x7f020079;
        public static final int bdspeech_right_greenlight_pressed=0x7f02007a;
        public static final int bdspeech_right_normal=0x7f02007b;
        public static final int bdspeech_right_orangedeep_normal=0x7f02007c;
        public static final int bdspeech_right_orangedeep_pressed=0x7f02007d;
        public static final int bdspeech_right_orangelight_normal=0x7f02007e;
        public static final int bdspeech_right_orangelight_pressed=0x7f02007f;
        public static final int bdspeech_right_pressed=0x7f020080;
        public static final int bdspeech_right_reddeep_normal=0x7f020081;
        public static final int bdspeech_right_reddeep_pressed=0x7f020082;
        public static final int bdspeech_right_redlight_normal=0x7f020083;
        public static final int bdspeech_right_redlight_pressed=0x7f020084;


    }

    /**
     * Array resource IDs; prop_tpye keeps that spelling and must be referenced exactly so.
     */
    public static final class ArrayResources {
        public static final int infile_list=0x7f0b0003;
        public static final int language=0x7f0b0004;
        public static final int nlu_list=0x7f0b0006;
        public static final int prop_tpye=0x7f0b0009;
        public static final int sample_list=0x7f0b000a;
        public static final int vad_list=0x7f0b000b;
		
    }
}
