package dict.index;

/**
* Lexical form recorded for a lexical item
*/
public class Form {

    private String form;

    private final FieldList attributes;

    public String getForm() {
        return form;
    }

    public void setForm(final String form) {
        this.form = form;
    }

    public Form() {
        attributes = new FieldList();
    }
}
