/*
 * Groups several steps into one, copying them into its own list and running each in order against
 * the same database wrapper; an exception from one step stops the rest.
 */
package transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class CompositeStep implements Step {

    public final List<Step> steps = new ArrayList<>();

    public CompositeStep(Step... steps) {
        this.steps.addAll(Arrays.asList(steps));
    }

    public CompositeStep(Collection<Step> models) {
        this.steps.addAll(models);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (Step step: steps) {
            step.execute(databaseWrapper);
        }
    }
}
