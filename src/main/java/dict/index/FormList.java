package dict.index;

import java.util.ArrayList;

/**
* List of forms recorded for a lexical item
*/
public class FormList extends ArrayList {

    public Form addForm(final String formValue) {
        Form result = new Form(); // Prepare new form item
        result.setForm( formValue ); // Set form value

        add( result ); // Add into list storage
        return result; // Return successful form

    }

}
