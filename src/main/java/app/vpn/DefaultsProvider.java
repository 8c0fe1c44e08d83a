package app.vpn;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Lazily computed defaults of ConfigUtils. Kind 0: the parsed stages of every fragment preset, in
 * preset order, so a typed fragment JSON can be matched to its preset by its stages.
 */
public final class DefaultsProvider implements Function0 {
    public final int kind;

    public DefaultsProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        List<String> presets = ConfigUtils.fragmentJsons;
        List<List> stages = new ArrayList<>(presets.size());
        for (String preset : presets) {
            stages.add(ConfigUtils.parseFragmentJson(preset).stages);
        }
        return stages;
    }
}
