package pelreLin.base.test;

import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;
import pelreLin.model.VariableModel;

// Models shared between test classes so they are only rebuilt when the test class changes

public final class DataKeeper {
	/**
	 * The test class that last rebuilt the models. Each setUp compares its own class with this to
	 * decide whether to rebuild them.
	 */
	public static Class lastClass;
	public static MeetingModel meetingModel;
	public static GatheringModel gatheringModel;
	public static PeopleModel peopleModel;
	public static RoomModel roomModel;
	public static AgentModel agentModel;
	public static VariableModel variableModel;
}
