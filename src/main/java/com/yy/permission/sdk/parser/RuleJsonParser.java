/*
 * Turns a JSON rule document into a GuideGroup that holds guide actions and their ordered steps.
 * parse is the only public entry point. It builds a JSONObject, and parseConfig walks the
 * "permission" array through parseItem. parseItem uses parseIntent for the launch target and
 * parseAction for each step, and parseAction hands each nested object to its own node parser.
 * Every key is optional, and a missing key leaves that model field untouched. Strings containing
 * '$' in locate texts and in intent extras or data are rewritten by resolveVariables from the
 * extras map of the shared SdkSetting instance.
 */
package com.yy.permission.sdk.parser;

import com.yy.permission.sdk.data.SdkSetting;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.model.guide.GuideGroup;
import com.yy.permission.sdk.model.guide.IntentBuilder;
import com.yy.permission.sdk.model.guide.RuleStep;
import com.yy.permission.sdk.model.guide.step.CheckNode;
import com.yy.permission.sdk.model.guide.step.IdentifyNode;
import com.yy.permission.sdk.model.guide.step.LocateNode;
import com.yy.permission.sdk.model.guide.step.OperationNode;
import com.yy.permission.sdk.model.guide.step.ScrollNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleJsonParser {
    /**
     * Copies the optional check fields onto a new CheckNode, mapping parent_deep to parentDepth. A
     * null object gives null, which the caller stores as is.
     */
    private CheckNode parseCheckNode(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        CheckNode checkNode = new CheckNode();
        if (jsonObject.has("class_name")) {
            checkNode.setClassName(jsonObject.getString("class_name"));
        }
        if (jsonObject.has("correct_status")) {
            String correctStatus = jsonObject.getString("correct_status");
            // Only the literals "true" or "false", in any letter case, are parsed. Any other
            // string, such as "yes" or "0", sets the status to true, not to false as
            // Boolean.parseBoolean alone would.
            if (correctStatus.equalsIgnoreCase("true") || correctStatus.equalsIgnoreCase("false"))
                checkNode.setCorrectStatus(Boolean.parseBoolean(correctStatus));
            else
                checkNode.setCorrectStatus(Boolean.parseBoolean("true"));
        }
        if (jsonObject.has("correct_text")) {
            checkNode.setCorrectText(jsonObject.getString("correct_text"));
        }
        if (jsonObject.has("parent_deep")) {
            checkNode.setParentDepth(jsonObject.getInt("parent_deep"));
        }
        if (jsonObject.has("child_index")) {
            checkNode.setChildIndex(jsonObject.getInt("child_index"));
        }
        return checkNode;
    }

    private IdentifyNode parseIdentifyNode(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        IdentifyNode identifyNode = new IdentifyNode();
        if (jsonObject.has("allow_skip")) {
            identifyNode.setAllowSkip(jsonObject.getBoolean("allow_skip"));
        }

        // Texts are kept in array order, and unlike the locate node's texts they get no '$'
        // substitution.
        if (jsonObject.has("find_texts")) {
            JSONArray value = jsonObject.getJSONArray("find_texts");
            if (value != null) {
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < value.length(); ++i) {
                    String text = value.getString(i);
                    keys.add(text);
                }
                identifyNode.setFindTexts(keys);

            }
        }

        return identifyNode;
    }

    private ScrollNode parseScrollNode(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        ScrollNode scrollNode = new ScrollNode();
        if (jsonObject.has("class_name")) {
            scrollNode.setClassName(jsonObject.getString("class_name"));
        }

        return scrollNode;
    }

    /**
     * Builds one step: id becomes the step index, describe the label, need_wait_time the delay and
     * not_need_perform_back the skipBack flag. Each nested node object goes to its own parser.
     */
    private RuleStep parseAction(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }

        RuleStep ruleStep = new RuleStep();

        if (object.has("id")) {
            int id = object.getInt("id");
            ruleStep.setIndex(id);
        }
        if (object.has("describe")) {
            ruleStep.setLabel(object.getString("describe"));
        }
        if (object.has("need_wait_time")) {
            ruleStep.setDelay(object.getInt("need_wait_time"));
        }
        if (object.has("need_wait_window")) {
            ruleStep.setWaitWindow(object.getBoolean("need_wait_window"));
        }
        if (object.has("scroll_node")) {
            ruleStep.setScrollNode(parseScrollNode(object.getJSONObject("scroll_node")));
        }
        if (object.has("check_node")) {
            ruleStep.setCheckNode(parseCheckNode(object.getJSONObject("check_node")));
        }
        if (object.has("identify_node")) {
            ruleStep.setIdentifyNode(parseIdentifyNode(object.getJSONObject("identify_node")));
        }

        if (object.has("locate_node")) {
            ruleStep.setLocateNode(parseLocateNode(object.getJSONObject("locate_node")));
        }
        if (object.has("operation_node")) {
            ruleStep.setOperationNode(parseOperationNode(object.getJSONObject("operation_node")));
        }

        if (object.has("not_need_perform_back")) {
            ruleStep.setSkipBack(object.getBoolean("not_need_perform_back"));
        }

        return ruleStep;
    }

    /**
     * Maps one permission entry to a GuideAction. title becomes the name, guide_animation_type the
     * guide type, and the "action" array the ordered step list.
     */
    private GuideAction parseItem(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null) {
            return null;
        }
        GuideAction action = new GuideAction();
        if (jsonObject.has("title")) {
            action.setName(jsonObject.getString("title"));
        }

        if (jsonObject.has("type")) {
            action.setType(jsonObject.getInt("type"));
        }
        if (jsonObject.has("priority")) {
            action.setPriority(jsonObject.getInt("priority"));
        }
        if (jsonObject.has("checkable")) {
            int checkable = jsonObject.getInt("checkable");
            // 0 gives false and 1 gives true. Any other number leaves checkable at the model
            // default, while a missing key forces true.
            if (checkable == 0) {
                action.setCheckable(false);
            } else if (checkable == 1) {
                action.setCheckable(true);
            }
        } else {
            action.setCheckable(true);
        }

        if (jsonObject.has("guide_animation_type")) {
            action.setGuideType(jsonObject.getInt("guide_animation_type"));
        }

        if (jsonObject.has("guide_permission")) {
            action.setGuidePermission(jsonObject.getString("guide_permission"));
        }

        if (jsonObject.has("guide_text")) {
            // optJSONArray gives null instead of throwing when "guide_text" is not an array, so a
            // wrong type only leaves the guide texts unset. A non-array "action" below goes
            // through getJSONArray, which throws, and parse then returns null.
            JSONArray value = jsonObject.optJSONArray("guide_text");
            if (value != null) {
                List<String> guideTexts = new ArrayList<>();
                for (int i = 0; i < value.length(); ++i) {
                    String text = value.getString(i);
                    guideTexts.add(text);
                }
                action.setGuideTexts(guideTexts);
            }
        }

        if (jsonObject.has("intent")) {
            action.setIntent(parseIntent(jsonObject.getJSONObject("intent")));
        }

        if (jsonObject.has("action")) {
            JSONArray value = jsonObject.getJSONArray("action");
            if (value != null) {
                List<RuleStep> ruleSteps = new ArrayList<>();
                // Each element must be an object. N step objects give N RuleSteps in the same
                // order, which the step index from "id" does not change.
                for (int i = 0; i < value.length(); ++i) {
                    ruleSteps.add(parseAction(value.getJSONObject(i)));
                }
                action.setSteps(ruleSteps);
            }
        }
        return action;
    }

    private OperationNode parseOperationNode(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        OperationNode operationNode = new OperationNode();
        if (jsonObject.has("behavior")) {
            operationNode.setBehavior(jsonObject.getString("behavior"));
        }

        return operationNode;
    }

    /**
     * Builds the texts used to find an on-screen node, resolving '$' variables in each text.
     */
    private LocateNode parseLocateNode(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        LocateNode locateNode = new LocateNode();
        if (jsonObject.has("find_texts")) {
            JSONArray value = jsonObject.getJSONArray("find_texts");
            if (value != null) {
                List<String> texts = new ArrayList<>();
                for (int i = 0; i < value.length(); ++i) {
                    String text = value.getString(i);
                    // Only texts containing '$' are resolved. Because resolveVariables returns an
                    // empty string when the setting or its extras map is null, such a text is
                    // stored as "" in that case.
                    if (text.contains("$")) {
                        text = resolveVariables(text);
                    }
                    texts.add(text);
                }
                locateNode.setTexts(texts);

            }
        }

        return locateNode;
    }

    /**
     * Replaces the key between the first pair of '$' with its value from the SDK setting.
     */
    private String resolveVariables(String text) {
        // Example: "a$x$b$y$c" splits into a, x, b, y, c. Only x is looked up, say to 7, and the
        // pieces are joined without any '$', giving "a7byc". A key missing from extras is kept but
        // loses its '$' signs, so "pkg:$name$" becomes "pkg:name".
        String realKey = "";
        SdkSetting setting = SdkSetting.getInstance();
        // With no setting or no extras map the whole text is dropped rather than returned
        // unchanged.
        if (setting == null) {
            return "";
        }

        Map<String, String> extra = setting.getExtras();
        if (extra == null) {
            return "";
        }

        String[] split = text.split(Pattern.quote("$"));
        // Fewer than two pieces means nothing follows the first '$'. For example, "abc$" splits to
        // just "abc" because String.split drops trailing empty pieces, and the result is an empty
        // string.
        if (split.length < 2) {
            return "";
        }

        String key = split[1];
        if (extra.containsKey(key)) {
            split[1] = extra.get(key);
        }

        for (String str : split) {
            realKey += str;
        }

        return realKey;
    }

    /**
     * The root "version" is stored as the group type, and each permission entry becomes one
     * GuideAction in array order.
     */
    private GuideGroup parseConfig(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        GuideGroup guideGroup = new GuideGroup();
        if (jsonObject.has("version")) {
            guideGroup.setGroupType(jsonObject.getInt("version"));
        }

        if (jsonObject.has("permission")) {
            JSONArray permission = jsonObject.getJSONArray("permission");
            if (permission != null) {
                List<GuideAction> guideActions = new ArrayList<>();
                for (int index = 0; index < permission.length(); ++index) {
                    guideActions.add(parseItem(permission.getJSONObject(index)));
                }
                guideGroup.setItems(guideActions);
            }
        }
        return guideGroup;
    }

    /**
     * Any failure, including malformed JSON or a key of the wrong type at any depth, is printed
     * and yields null. Callers therefore check for null instead of catching.
     */
    public GuideGroup parse(String jsonStr) {
        GuideGroup config = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            config = parseConfig(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Collects the launch target: action, activity as class name, package and description.
     * new_extra and new_data strings are stored after '$' substitution.
     */
    private IntentBuilder parseIntent(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        IntentBuilder builder = new IntentBuilder();
        if (jsonObject.has("action")) {
            builder.setIntentAction(jsonObject.getString("action"));
        }
        if (jsonObject.has("activity")) {
            builder.setClassName(jsonObject.getString("activity"));
        }
        if (jsonObject.has("describe")) {
            builder.setDescription(jsonObject.getString("describe"));
        }
        if (jsonObject.has("package")) {
            builder.setPackageName(jsonObject.getString("package"));
        }

        if (jsonObject.has("new_extra")) {
            String key = jsonObject.getString("new_extra");
            String realKey = key;
            // A value with '$' goes through resolveVariables, which can return an empty string, so
            // the builder may receive "" as its extra or data.
            if (realKey != null && realKey.contains("$")) {
                realKey = resolveVariables(realKey);
            }

            builder.setExtra(realKey);
        }

        if (jsonObject.has("new_data")) {
            String key = jsonObject.getString("new_data");
            String realKey = key;
            if (realKey != null && realKey.contains("$")) {
                realKey = resolveVariables(realKey);
            }

            builder.setData(realKey);
        }
        return builder;
    }
}
