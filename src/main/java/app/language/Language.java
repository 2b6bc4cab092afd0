/*
 * Lists the languages on offer, with None as the entry for no language.
 */
package app.language;

public enum Language {
    English,
    TraditionalChinese,
    SimplifiedChinese,
    Thai,
    Vietnam,
    Bahasa,
    Japanese,
    Korean,
    French,
    Spanish,
    None
}
