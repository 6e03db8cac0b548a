package unnamed;

/**
 * The file formats of the export menu. ConnectionHelper.showExportMenu and getExportWriter switch
 * on the ordinals: TXT 0, CSV 1, JSON 2, HTML 3, PDF 4. Tier 1 needs the premium licence, tier 2
 * the corporate one.
 */
public enum ExportFormat {
    TXT("TXT", 1, "txt", "text/plain"),
    CSV("CSV", 1, "csv", "text/csv"),
    JSON("JSON", 1, "json", "application/json"),
    HTML("HTML", 2, "html", "text/html"),
    PDF("PDF", 2, "pdf", "application/pdf");

    public final String label;
    public final int tier;
    public final String extension;
    public final String mimeType;

    ExportFormat(String label, int tier, String extension, String mimeType) {
        this.label = label;
        this.tier = tier;
        this.extension = extension;
        this.mimeType = mimeType;
    }
}
