/*
 * A mutable holder filled through setters and read by SmDao_Impl's insert binding. Any field left
 * null is stored as NULL, as SmDaoTest does by setting only date and name.
 */
package model;

/**
 * A computed calendar day as it is stored in one SmDate row: date, title, name as code, colour as
 * color and rank as letter.
 */
public class DatyEntity {
  private String date;
  private String name;
  private String title;
  /**
   * Colour and rank are strings here, while CalendarDay holds them as chars.
   */
  private String colour;
  private String rank;

  public String getDate() { return date; }

  public void setDate(String date) { this.date = date; }

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  public String getColour() { return colour; }

  public void setColour(String colour) { this.colour = colour; }

  public String getRank() { return rank; }

  public void setRank(String rank) { this.rank = rank; }
}
