/*
 * Holds named int ids listed in name order; ten are blank finals assigned in the static block, so
 * only the seven with declaration initializers are constant variables, and unlike the drawable
 * table the values here do not rise with name order.
 */
package app.resources;

public final class StringIds {
   public static final int compl_value_day_counter_gone;
   public static final int compl_value_day_counter_remain;
   public static final int compl_value_timer_hours;
   public static final int compl_value_timer_minutes;
   public static final int compl_value_timer_seconds;
   public static final int health_step_count;
   public static final int health_step_target;
   public static final int pd_reminders;
   /**
    * Holds 2131755025, the largest value here, though it sorts before the time_difference_ fields
    * at 2131755017 to 2131755022.
    */
   public static final int popup_meesage_install_app = 2131755025;
   public static final int time_difference_short_days = 2131755017;
   public static final int time_difference_short_hours = 2131755018;
   public static final int time_difference_short_minutes = 2131755019;
   public static final int time_difference_words_days = 2131755020;
   public static final int time_difference_words_hours = 2131755021;
   public static final int time_difference_words_minutes = 2131755022;
   public static final int weather_feels_like_pd_degrees;
   public static final int weather_p1s_and_p2d_degrees;

   static {
       // Each of the ten blank finals must be assigned exactly once in this block for the class to
       // compile; their first read from another class runs it.
       compl_value_day_counter_gone = 2131755008;
       compl_value_day_counter_remain = 2131755009;
       compl_value_timer_hours = 2131755010;
       compl_value_timer_minutes = 2131755011;
       compl_value_timer_seconds = 2131755012;
       health_step_count = 2131755013;
       health_step_target = 2131755014;
       pd_reminders = 2131755016;
       weather_feels_like_pd_degrees = 2131755023;
       weather_p1s_and_p2d_degrees = 2131755024;
   }
}
