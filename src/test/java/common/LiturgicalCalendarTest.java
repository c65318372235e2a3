/*
 * Checks LiturgicalCalendar against known dates by generating whole years with the Robolectric
 * application as context, so names come from the app's string resources. day() picks a date's
 * entry by its day of year, and assertDay compares name, colour and rank, with the date as the
 * failure message. The tests cover Easter-based days in three years, season boundaries, Sunday
 * numbering, dated days that give way, the cycle letter and leap years.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import model.CalendarDay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiturgicalCalendarTest {

  /**
   * Every call builds and generates a fresh calendar, so no state carries between asserts.
   */
  private static CalendarDay[] year(int year) {
    LiturgicalCalendar calendar = new LiturgicalCalendar(year);
    calendar.setContext(RuntimeEnvironment.getApplication());
    calendar.generate();
    return calendar.getDays();
  }

  private static CalendarDay day(LocalDate date) {
    // getDayOfYear counts from 1 and the array from 0.
    return year(date.getYear())[date.getDayOfYear() - 1];
  }

  private static void assertDay(String date, String name, char colour, char rank) {
    CalendarDay day = day(LocalDate.parse(date));
    assertEquals(date, name, day.getName());
    assertEquals(date, colour, day.getColour());
    assertEquals(date, rank, day.getRank());
  }

  @Test
  public void easterAndItsCelebrationsFollowTheComputus() {
    String[] names = {"Alarobian'ny Lavenona", "Alahadin'ny Sampany", "Alakamisy Masina", "Zoma Masina",
        "Paska", "Fiakaran'ny Tompo any an-danitra", "Pentekosta", "Trinite Masina"};
    // The offsets follow the order of movable in generate; in 2025, -46 from 20 April is 5 March.
    int[] fromEaster = {-46, -7, -3, -2, 0, 39, 49, 56};
    for (String easter : new String[] {"2024-03-31", "2025-04-20", "2026-04-05"}) {
      for (int k = 0; k < names.length; k++) {
        assertEquals(easter, names[k], day(LocalDate.parse(easter).plusDays(fromEaster[k])).getName());
      }
    }
    // Colour and rank come from the celebration's index: index 1 gives R and D.
    assertDay("2025-04-13", "Alahadin'ny Sampany", 'R', 'D');
    assertDay("2025-04-18", "Zoma Masina", 'R', 'S');
    assertDay("2025-04-20", "Paska", 'W', 'S');
    assertDay("2025-06-08", "Pentekosta", 'R', 'S');
  }

  @Test
  public void seasonsChangeAtTheirBoundaries() {
    // In 2025, 6 January is a Monday, so baptism is 12 January, and 13 January opens ordinary week
    // 1.
    assertDay("2025-01-12", "Batisan'ny Tompo", 'W', 'F');
    assertDay("2025-01-13", "Alatsinainy, herinandro faha-1, Fotoana mandavan-taona", 'G', 'W');
    assertDay("2025-03-04", "Talata, herinandro faha-8, Fotoana mandavan-taona", 'G', 'W');
    // Ash Wednesday is 5 March; this Thursday's week is (2 March - 9 March) / 7 + 1 = 0, so it
    // carries no number.
    assertDay("2025-03-06", "Alakamisy, Fotoan'ny Karemy", 'V', 'W');
    assertDay("2025-04-19", "Asabotsy, herinandro faha-6, Fotoan'ny Karemy", 'V', 'W');
    assertDay("2025-04-21", "Alatsinainy, herinandro faha-1, Fotoan'ny Paska", 'W', 'W');
    assertDay("2025-06-09", "Alatsinainy, herinandro faha-10, Fotoana mandavan-taona", 'G', 'W');
    // Its week begins on 23 November, advent - 7, which is numbered 34.
    assertDay("2025-11-29", "Asabotsy, herinandro faha-34, Fotoana mandavan-taona", 'G', 'W');
    assertDay("2025-11-30", "Alahady faha-1, Fotoam-piandrasana", 'V', 'D');
    assertDay("2025-12-24", "Alarobia, herinandro faha-4, Fotoam-piandrasana", 'V', 'W');
    // Christmas days carry no week number at either end of the year.
    assertDay("2025-12-26", "Zoma, Fotoan'ny Noely", 'W', 'W');
    assertDay("2025-01-02", "Alakamisy, Fotoan'ny Noely", 'W', 'W');
  }

  @Test
  public void sundaysAreNumberedInTheirSeason() {
    assertDay("2025-01-19", "Alahady faha-2, Fotoana mandavan-taona", 'G', 'D');
    assertDay("2025-03-09", "Alahady faha-1, Fotoan'ny Karemy", 'V', 'D');
    assertDay("2025-04-06", "Alahady faha-5, Fotoan'ny Karemy", 'V', 'D');
    assertDay("2025-04-27", "Alahady faha-2, Fotoan'ny Paska", 'W', 'D');
    assertDay("2025-06-01", "Alahady faha-7, Fotoan'ny Paska", 'W', 'D');
    assertDay("2025-06-22", "Alahady faha-12, Fotoana mandavan-taona", 'G', 'D');
    // Advent - 7 is overwritten by the movable celebration at index 8.
    assertDay("2025-11-23", "Kristy Mpanjaka", 'W', 'S');
    assertDay("2025-12-21", "Alahady faha-4, Fotoam-piandrasana", 'V', 'D');
  }

  @Test
  public void datedCelebrationsGiveWayOnlyToProtectedDays() {
    // Advent 2024 begins on 1 December, so this Sunday of Advent keeps its own name.
    assertDay("2024-12-08", "Alahady faha-2, Fotoam-piandrasana", 'V', 'D');
    // Easter 2024 is 31 March, so this day falls in the protected span from 24 March.
    assertDay("2024-03-25", "Alatsinainy, herinandro faha-6, Fotoan'ny Karemy", 'V', 'W');
    assertDay("2024-03-19", "Masindahy Josefa", 'W', 'S');
    assertDay("2024-08-15", "Fiakaran'i Masina Maria any an-danitra", 'W', 'S');
    assertDay("2024-12-25", "Noely", 'W', 'S');
    // A Sunday in ordinary time, so the dated day stands.
    assertDay("2025-11-02", "Fahatsiarovana ny maty rehetra", 'V', 'F');
    assertDay("2025-06-29", "Masindahy Petera sy Paoly", 'R', 'S');
    // 25 December 2025 is a Thursday, giving 28 December; in 2022 it is a Sunday, and 30 December
    // is used.
    assertDay("2025-12-28", "Fianakaviana Masina", 'W', 'F');
    assertDay("2022-12-30", "Fianakaviana Masina", 'W', 'F');
  }

  @Test
  public void titleNamesSeasonAndTheCycleThatBeginsAtAdvent() {
    // 2025 % 3 == 0 gives C before Advent; 2026 % 3 == 1 gives A from it.
    assertEquals("Fotoana mandavan-taona, taona C", day(LocalDate.parse("2025-11-23")).getTitle());
    assertEquals("Fotoam-piandrasana, taona A", day(LocalDate.parse("2025-11-30")).getTitle());
    assertEquals("Fotoan'ny Noely, taona C", day(LocalDate.parse("2025-01-01")).getTitle());
    // 2024 % 3 == 2 gives B.
    assertEquals("Fotoan'ny Paska, taona B", day(LocalDate.parse("2024-04-07")).getTitle());
  }

  @Test
  public void leapYearHasADayMore() {
    assertEquals(366, year(2024).length);
    assertEquals(365, year(2025).length);
    // Lent 2024 is anchored on 18 February; this Thursday's Sunday is 25 February, so the week is
    // (25 - 18) / 7 + 1 = 2.
    assertDay("2024-02-29", "Alakamisy, herinandro faha-2, Fotoan'ny Karemy", 'V', 'W');
    assertDay("2024-12-31", "Talata, Fotoan'ny Noely", 'W', 'W');
  }
}
