/*
 * CSV rows for the unencrypted export: the five base columns and RFC 4180 quoting (a cell with a
 * comma, quote or line break is quoted, quotes doubled).
 */
package backup

object CsvRowWriter {
    val header: List<String> = listOf("recorded_at", "slot", "prompt_window", "note", "tags")

    fun appendRow(sb: StringBuilder, cells: List<String>) {
        cells.forEachIndexed { i, cell ->
            if (i > 0) sb.append(',')
            if (cell.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
                sb.append('"').append(cell.replace("\"", "\"\"")).append('"')
            } else {
                sb.append(cell)
            }
        }
        sb.append("\r\n")
    }
}
