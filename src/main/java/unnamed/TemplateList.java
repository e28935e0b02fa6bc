/*
 * The constructor builds the fixed list of greeting templates, one per background, each with one
 * or two lines. oneLine fills the first line, and twoLines adds a second line to a template it is
 * given and marks it as two-line. One-line templates therefore keep null texts and zero sizes and
 * margins for the second line, and lineCount tells them apart.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One template per background in assets/Magazine, in the same order, since the editor reads both
 * at one position.
 */
public class TemplateList {

    private static final String FONT = "fonts/Roboto_Regular_0.ttf";

    public ArrayList<GreetingTemplate> templates = new ArrayList<>();

    /**
     * Order matters: the index in this list is the grid position that the editor receives and uses
     * to read the background.
     */
    public TemplateList() {
        templates.add(oneLine("Happy Birthday", "#FFFFFF", 40, 100, 200));
        templates.add(twoLines(oneLine("Best Wishes", "#FFEB3B", 30, 80, 300), "Your Name", "#FFFFFF", 22, 120, 500));
        templates.add(oneLine("Good Morning", "#FFFFFF", 44, 80, 600));
        templates.add(twoLines(oneLine("Congratulations", "#000000", 28, 60, 250), "Your Name", "#3E2723", 20, 100, 450));
    }

    private static GreetingTemplate oneLine(String text, String color, int size, int left, int top) {
        GreetingTemplate template = new GreetingTemplate();
        template.lineCount = 1;
        template.firstText = text;
        template.firstFont = FONT;
        template.firstColor = color;
        template.firstSize = size;
        template.firstLeft = left;
        template.firstTop = top;
        return template;
    }

    /**
     * It mutates and returns the same object, so a call can wrap oneLine directly.
     */
    private static GreetingTemplate twoLines(GreetingTemplate template, String text, String color, int size, int left, int top) {
        template.lineCount = 2;
        template.secondText = text;
        template.secondFont = FONT;
        template.secondColor = color;
        template.secondSize = size;
        template.secondLeft = left;
        template.secondTop = top;
        return template;
    }
}
