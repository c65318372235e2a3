/*
 * An immutable row read back by SmDao_Impl from its four SELECT columns in order; DatyAdapter
 * shows date, name and title, and content is null when no text joins.
 */
package model;

/**
 * A date as the lists and the detail read it: SmDate's date, its code as name, its title, and the
 * SmText content found through SmCode (null when the date has no text).
 */
public class Daty {
  private final String date;
  private final String name;
  private final String title;
  private final String content;

  public Daty(String date, String name, String title, String content) {
    this.date = date;
    this.name = name;
    this.title = title;
    this.content = content;
  }

  public String getDate() { return date; }

  public String getName() { return name; }

  public String getTitle() { return title; }

  public String getContent() { return content; }
}
