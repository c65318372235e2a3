/*
 * One immutable day as LiturgicalCalendar builds it; a celebration replaces the object and copies
 * the earlier title.
 */
package model;

/**
 * One day of LiturgicalCalendar: its name, its title (season and Sunday cycle), its colour (V, W,
 * G, R) and its rank (S solemnity, F feast, D Sunday, W weekday).
 */
public class CalendarDay {
  private final String name;
  private final String title;
  /**
   * One letter taken from SEASON_COLOURS or CELEBRATION_COLOURS.
   */
  private final char colour;
  private final char rank;

  public CalendarDay(String name, String title, char colour, char rank) {
    this.name = name;
    this.title = title;
    this.colour = colour;
    this.rank = rank;
  }

  public String getName() { return name; }

  public String getTitle() { return title; }

  public char getColour() { return colour; }

  public char getRank() { return rank; }
}
