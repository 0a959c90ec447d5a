/*
 * Exposes a printer to JavaScript as the Expo module BribeZoPrinter. OnCreate builds a
 * PrinterManager and binds it, and OnDestroy unbinds it. Each print call waits up to 2500 ms for
 * an active transport, throws "PRINTER_UNAVAILABLE" if none appears, and turns PaperOutException
 * into "PAPER_OUT". The status queries wait only 1000 ms and report absence instead of throwing.
 */
package uk.bribezo.printer

import android.content.Context
import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

class PrinterModule : Module() {
    /**
     * Assigned only in OnCreate, so any function called before creation would hit an uninitialized
     * lateinit property.
     */
    private lateinit var manager: PrinterManager

    override fun definition(): ModuleDefinitionData = ModuleDefinition {
        Name("BribeZoPrinter")

        OnCreate {
            // The !! throws during creation if no React context is attached.
            val ctx: Context = appContext.reactContext!!
            manager = PrinterManager(ctx)
            manager.bindAll()
        }

        AsyncFunction("getStatus") {
            val t = manager.waitForActive(1000)
            if (t != null) mapOf("available" to true, "service" to t.name())
            else mapOf("available" to false)
        }

        AsyncFunction("printRaw") { escPosBase64: String ->
            val t = manager.waitForActive(2500) ?: throw Exception("PRINTER_UNAVAILABLE")
            // Malformed Base64 makes decode throw IllegalArgumentException, which reaches the
            // caller untranslated.
            val data = Base64.decode(escPosBase64, Base64.DEFAULT)
            t.sendEscPos(data)
            mapOf("printed" to true)
        }

        AsyncFunction("printLines") { lines: List<String> ->
            val t = manager.waitForActive(2500) ?: throw Exception("PRINTER_UNAVAILABLE")
            try {
                t.printLines(lines.toTypedArray())
            } catch (e: PaperOutException) {
                throw Exception("PAPER_OUT")
            }
            mapOf("printed" to true)
        }

        AsyncFunction("printStyledLines") { lines: List<StyledLine> ->
            val t = manager.waitForActive(2500) ?: throw Exception("PRINTER_UNAVAILABLE")
            try {
                // Four parallel arrays are built from the same list in the same order, so index i
                // of each describes line i.
                t.printStyled(
                    lines.map { it.text }.toTypedArray(),
                    lines.map { it.size }.toIntArray(),
                    lines.map { it.bold }.toBooleanArray(),
                    lines.map { it.align }.toIntArray()
                )
            } catch (e: PaperOutException) {
                throw Exception("PAPER_OUT")
            }
            mapOf("printed" to true)
        }

        AsyncFunction("printQrCode") { data: String, qrRows: List<String>, caption: String ->
            val t = manager.waitForActive(2500) ?: throw Exception("PRINTER_UNAVAILABLE")
            try {
                t.printQrCode(data, qrRows.toTypedArray(), caption)
            } catch (e: PaperOutException) {
                throw Exception("PAPER_OUT")
            }
            mapOf("printed" to true)
        }

        AsyncFunction("paperState") {
            val t = manager.waitForActive(1000)
            // Reports -1 when no transport became active within the wait.
            mapOf("state" to (t?.paperState() ?: -1))
        }

        OnDestroy { manager.unbindAll() }
    }
}
