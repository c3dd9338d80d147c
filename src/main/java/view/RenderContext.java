package view;

import app.config.AppConfig;
import app.settings.SettingItem;
import css.LineMode;

import java.util.Map;

/**
 * Writes style rules as CSS for a web view, with theme colour names (e.g. "TextColor")
 * resolved in the app config's current mode.
 */
public class RenderContext {

	private final AppConfig config;

	public RenderContext(AppConfig config) {
		this.config = config;
	}

	/**
	 * The rule as CSS, e.g. {@code span.label { font-style:italic; }}. Colours resolve in the
	 * config's current mode, which is the theme the caller passes; expanded rules get a blank
	 * line after them.
	 */
	public String render(SettingItem item, String theme, LineMode lineMode, boolean expanded) {
		// Multi-line output puts each property on its own line, indented four spaces, and the
		// closing brace on a line of its own.
		String separator = (lineMode == LineMode.MULTI_LINE) ? "\n    " : " ";
		StringBuilder css = new StringBuilder(item.getName()).append(" {");
		for (Map.Entry<String, String> property : item.getProperties().entrySet()) {
			// Every value goes through the colour lookup, including plain values such as "italic".
			String value = config.resolveColor(property.getValue(), property.getValue());
			css.append(separator).append(property.getKey()).append(':').append(value).append(';');
		}
		css.append((lineMode == LineMode.MULTI_LINE) ? "\n}" : " }");
		// Only one newline is added, after the closing brace.
		if (expanded)
			css.append('\n');
		return css.toString();
	}
}
