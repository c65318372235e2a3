/*
 * Builds a year's days in two passes: generate() first names every day from its season and week,
 * then overwrites the days of movable and dated celebrations, keeping each day's title. Feast
 * dates come from easter() and from Sundays found near 6 January, 3 December and 25 December.
 * weekday() and sunday() turn any day index into its weekday and the Sunday that opens its week.
 * setContext must be called before generate, which reads resources through it, and getDays returns
 * null until generate has run.
 */
package common;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.GregorianCalendar;

import model.CalendarDay;
import org.quarivan.soronamasina.R;

/**
 * The liturgical calendar of one civil year: after generate(), getDays() holds one CalendarDay a
 * day, index i being day i+1. Names come from the string resources of the context. Days are
 * counted as indexes into the year throughout.
 */
public class LiturgicalCalendar {
  /** Seasons, in the order of R.array.seasons; SEASON_COLOURS gives each its colour. */
  private static final int ADVENT = 0, CHRISTMAS = 1, ORDINARY = 2, LENT = 3, EASTER = 4;
  private static final String SEASON_COLOURS = "VWGVW";

  /**
   * R.array.celebrations holds the movable celebrations (as generate() lists them), then DATED
   * ({month, day}). Both take their colour and rank from CELEBRATION_COLOURS and CELEBRATION_RANKS.
   */
  private static final int[][] DATED = {{1, 1}, {1, 6}, {3, 19}, {3, 25}, {6, 29}, {8, 15}, {11, 1},
      {11, 2}, {12, 8}, {12, 25}};
  private static final String CELEBRATION_COLOURS = "VRWRWWRWWWW" + "WWWWRWWVWW";
  private static final String CELEBRATION_RANKS = "WDSSSSSSSFF" + "SSSSSSSFSS";

  private final int year;
  /** The weekday of 1 January, 0 for Sunday. */
  private final int firstWeekday;
  private Context context;
  private CalendarDay[] days;

  public LiturgicalCalendar(int year) {
    this.year = year;
    // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0 to 6.
    this.firstWeekday = new GregorianCalendar(year, 0, 1).get(Calendar.DAY_OF_WEEK) - 1;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public CalendarDay[] getDays() {
    return days;
  }

  public void generate() {
    Resources res = context.getResources();
    // 365, or 366 in a leap year.
    int n = index(12, 31) + 1;
    int easter = easter(year);
    // Easter on 20 April 2025 gives Ash Wednesday on 5 March and Pentecost on 8 June.
    int ash = easter - 46, pentecost = easter + 49, christmas = index(12, 25);
    // In 2025, 6 January is a Monday whose week begins on 5 January, so baptism is 12 January;
    // when 6 January is a Sunday it is 13 January.
    int baptism = sunday(index(1, 6)) + 7;
    // The Sunday on or before 3 December: 30 November in 2025.
    int advent = sunday(index(12, 3));
    // When 25 December is a Sunday the next Sunday is index n, past the year's end, so 30 December
    // is used, as in 2022.
    int holyFamily = sunday(christmas) + 7 < n ? sunday(christmas) + 7 : index(12, 30);

    // Each season runs from its start to the next start. Its weeks are numbered from an anchor
    // Sunday, which has the number firsts gives; a week numbered below 1 has no number (the
    // Christmas season, anchored past the year's end, and Ash Wednesday's week).
    int[] starts = {0, baptism + 1, ash, easter, pentecost + 1, advent, christmas, n};
    int[] seasons = {CHRISTMAS, ORDINARY, LENT, EASTER, ORDINARY, ADVENT, CHRISTMAS};
    int[] anchors = {n, baptism, ash + 4, easter, advent - 7, advent, n};
    int[] firsts = {0, 1, 1, 1, 34, 1, 0};

    String[] seasonNames = res.getStringArray(R.array.seasons);
    String[] weekdays = res.getStringArray(R.array.weekdays);
    days = new CalendarDay[n];
    // starts must stay ascending with n last: s only moves forward, and the sentinel keeps
    // starts[s + 1] in range.
    for (int i = 0, s = 0; i < n; i++) {
      while (i >= starts[s + 1]) {
        s++;
      }
      String season = seasonNames[seasons[s]];
      // For 9 June 2025 the Sunday is 8 June and the anchor is 23 November, 24 weeks later, so the
      // week is 34 - 24 = 10; differences are whole weeks because every anchor but n is a Sunday.
      int week = (sunday(i) - anchors[s]) / 7 + firsts[s];
      String name = week < 1 ? context.getString(R.string.day, weekdays[weekday(i)], season)
          : weekday(i) == 0 ? context.getString(R.string.sunday, week, season)
          : context.getString(R.string.weekday, weekdays[weekday(i)], week, season);
      // The liturgical year that ends in civil year Y has cycle A when Y % 3 == 1; it begins at
      // Advent.
      char cycle = "CAB".charAt((i < advent ? year : year + 1) % 3);
      days[i] = new CalendarDay(name, context.getString(R.string.title, season, cycle),
          SEASON_COLOURS.charAt(seasons[s]), weekday(i) == 0 ? 'D' : 'W');
    }

    // The order must match the first names of R.array.celebrations and the first characters of
    // both strings; names past movable.length index DATED, so the array can hold at most 21 names.
    int[] movable = {ash, easter - 7, easter - 3, easter - 2, easter, easter + 39, pentecost,
        easter + 56, advent - 7, holyFamily, baptism};
    String[] names = res.getStringArray(R.array.celebrations);
    for (int k = 0; k < names.length; k++) {
      boolean dated = k >= movable.length;
      int i = dated ? index(DATED[k - movable.length][0], DATED[k - movable.length][1]) : movable[k];
      // A dated celebration gives way to a Sunday of Advent, Lent or Easter, and to the days from
      // Palm Sunday to the Sunday after Easter.
      boolean givesWay = weekday(i) == 0 && (i >= ash && i <= pentecost || i >= advent && i < christmas)
          || i >= easter - 7 && i <= easter + 7;
      // Movable celebrations always overwrite.
      if (!dated || !givesWay) {
        days[i] = new CalendarDay(names[k], days[i].getTitle(), CELEBRATION_COLOURS.charAt(k),
            CELEBRATION_RANKS.charAt(k));
      }
    }
  }

  private int index(int month, int day) {
    // Months are 1-based here and DAY_OF_YEAR is 1-based, so 1 January is index 0.
    return new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_YEAR) - 1;
  }

  /** 0 for Sunday to 6 for Saturday. */
  private int weekday(int i) {
    return (firstWeekday + i) % 7;
  }

  /** The Sunday that begins the week of day i. */
  private int sunday(int i) {
    return i - weekday(i);
  }

  /** Easter Sunday by the Gregorian computus (the anonymous algorithm). */
  private int easter(int y) {
    int a = y % 19, b = y / 100, c = y % 100, d = b / 4, e = b % 4, f = (b + 8) / 25;
    int g = (b - f + 1) / 3, h = (19 * a + b - d - g + 15) % 30, i = c / 4, k = c % 4;
    int l = (32 + 2 * e + 2 * i - h - k) % 7, m = (a + 11 * h + 22 * l) / 451;
    int p = h + l - 7 * m + 114;
    // p / 31 is the month and p % 31 + 1 the day: 2025 gives p = 143, so month 4, day 20.
    return index(p / 31, p % 31 + 1);
  }
}
