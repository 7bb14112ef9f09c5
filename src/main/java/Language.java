/**
 * The language every text is shown in: the column read from each Labels table. Ids are 0 English,
 * 1 Spanish, 2 Brazilian Portuguese, 3 Bengali and 4 Arabic; languageCount is the highest id.
 */
public final class Language {
    public static byte languageId;
    public static byte languageCount = 4;
}
