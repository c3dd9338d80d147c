package keyboards;

import java.util.ArrayList;

/** The lexical models of the app config. */
public class LexicalModelList extends ArrayList<LexicalModel> {

    /**
     * Appends a new model and returns it for filling. Ids may repeat.
     */
    public LexicalModel addLexicalModel(String id) {
        LexicalModel model = new LexicalModel(id);
        add(model);
        return model;
    }
}
