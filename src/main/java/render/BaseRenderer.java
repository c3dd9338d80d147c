package render;

import app.settings.SettingItem;
import app.style.Project;
import css.LineMode;
import font.Font;
import model.DisplaySettings;
import util.FileUtils;
import view.RenderContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the HTML renderers: an output buffer and the parts of a page (doctype, head, styles,
 * body), written in the order beginDocument, writeDocType, writeMetaTags, writeJsTags, styles,
 * endHead, beginContent, ..., endBody, endDocument.
 */
public abstract class BaseRenderer {

	public static final String BUTTON_END = "</span>";

	/**
	 * Only these four keys have English text; translate returns any other key unchanged.
	 */
	private static final Map<String, String> TEXTS = new HashMap<>();

	static {
		TEXTS.put("Navigation_First_Entry", "First entry");
		TEXTS.put("Navigation_Previous_Entry", "Previous entry");
		TEXTS.put("Navigation_Next_Entry", "Next entry");
		TEXTS.put("Navigation_Last_Entry", "Last entry");
	}

	protected final StringBuilder output = new StringBuilder();
	protected final OutputType outputType;

	public BaseRenderer(OutputType outputType) {
		this.outputType = outputType;
	}

	public static void appendButton(StringBuilder sb, String cls, String html) {
		// Leaves the span open; the caller appends BUTTON_END after any further button content.
		sb.append("<span class='").append(cls).append("'>").append(html);
	}

	/**
	 * The English text of a UI string key; the key itself when unknown.
	 */
	public static String translate(String key) {
		String text = TEXTS.get(key);
		return (text != null) ? text : key;
	}

	public OutputType getOutputType() {
		return outputType;
	}

	/**
	 * Web-view pages carry their styles; stand-alone pages link css/stylesheet.css.
	 */
	protected boolean isInlineStyles() {
		// With only two output types, each type gets exactly one of inline styles and expanded
		// layout.
		return outputType == OutputType.APP;
	}

	/**
	 * Stand-alone pages write one property per line.
	 */
	protected boolean isExpanded() {
		return outputType == OutputType.HTML;
	}

	/**
	 * Where pages find the app's assets (fonts, images, audio icons).
	 */
	protected String getBaseUrl() {
		// Android's URL root for files under the app's assets folder.
		return "file:///android_asset";
	}

	protected String getFontsPath() {
		return "fonts";
	}

	protected void writeLine(String line) {
		appendLine(output, line);
	}

	protected void appendLine(StringBuilder sb, String line) {
		sb.append(line).append('\n');
	}

	protected String classSpan(String cls, String text) {
		return "<span class='" + cls + "'>" + text + "</span>";
	}

	protected void beginDocument() {
	}

	protected void writeDocType() {
		writeLine("<!DOCTYPE html>");
		writeLine("<html>");
		writeLine("<head>");
	}

	protected void writeMetaTags() {
		writeLine("<meta charset=\"utf-8\" />");
		writeLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />");
	}

	/**
	 * The pages use no scripts.
	 */
	protected void writeJsTags() {
	}

	protected void endHead() {
		writeLine("</head>");
	}

	protected void beginContent() {
		writeLine("<body>");
	}

	protected void endBody() {
		writeLine("</body>");
	}

	protected void endDocument() {
		writeLine("</html>");
	}

	/**
	 * Closes the content block of a stand-alone page.
	 */
	protected String getTrailer() {
		return "</div>";
	}

	/**
	 * One @font-face rule per config font that has a file, the file found under fontsPath.
	 */
	protected void writeFonts(DisplaySettings fonts, String fontsPath, StringBuilder sb) {
		for (Font font : fonts.getFonts()) {
			// Only fonts with a file get a rule, and the path is relative: fontsPath "fonts" and
			// file "a.ttf" give url('fonts/a.ttf').
			if (font.getFilename() != null && !font.getFilename().isEmpty())
				appendLine(sb, "@font-face { font-family: '" + font.getFamily() + "'; src: url('" + fontsPath + "/" + font.getFilename() + "'); }");
		}
	}

	/**
	 * Every enabled style rule of the project as CSS.
	 */
	protected void writeSettings(Project project, StringBuilder sb) {
		RenderContext context = new RenderContext(project);
		for (SettingItem item : project.getStyleSheet()) {
			// Headings and disabled rules are left out; each remaining rule is written as
			// multi-line CSS in the project's theme.
			if (!item.isHeading() && item.isEnabled())
				appendLine(sb, context.render(item, project.getTheme(), LineMode.MULTI_LINE, false));
		}
	}

	/**
	 * The text of a resource of the given kind (e.g. "about"): the file at that path, else the
	 * app asset of that name; "" when neither exists.
	 */
	protected String loadResource(String fileName, String kind) {
		// The file path is tried first, so a local file takes precedence over an asset of the same
		// name.
		try (InputStream in = openResource(fileName)) {
			if (in == null)
				return "";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			FileUtils.copy(in, bytes);
			// The bytes are decoded as UTF-8, whatever the file's own encoding.
			return bytes.toString(StandardCharsets.UTF_8.name());
		} catch (IOException e) {
			// Any failure while reading or closing gives "" rather than an error.
			return "";
		}
	}

	private InputStream openResource(String fileName) throws IOException {
		File file = new File(fileName);
		// A directory at that path is not a file, so the asset is tried instead.
		if (file.isFile())
			return new FileInputStream(file);
		return openAsset(fileName);
	}

	/**
	 * The app asset of that name (null or an IOException when there is none): here through the
	 * class loader, which sees assets/ only inside a packaged app; the app's formatter reads it
	 * through its AssetManager.
	 */
	protected InputStream openAsset(String fileName) throws IOException {
		// The name is looked up under "assets/"; a missing resource gives null, which loadResource
		// turns into "".
		return BaseRenderer.class.getClassLoader().getResourceAsStream("assets/" + fileName);
	}
}
