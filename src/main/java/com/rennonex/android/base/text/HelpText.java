/*
 * Loads a localized text file, resolves string references and placeholders through InfoParser, and
 * shows the result as HTML in a TextView; InfoParser.create must run first.
 */
package com.rennonex.android.base.text;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.rennonex.android.base.FileFactory;

/**
 * TODO: move to ui
 */
public class HelpText {
	
	
	
	public static void setHelpText(Context from, TextView target, String textFile) {
		String text = FileFactory.readTextFile(FileFactory.localize(textFile));
		if(text == null) {
			// A missing file fails loudly rather than leaving the TextView empty.
			throw new IllegalArgumentException("no help text or game info defined. Expected: " + textFile);
		}
		
		Spanned marked = Html.fromHtml( InfoParser.parse(from, text) );
		target.setText(marked);
	}
	
	
}
