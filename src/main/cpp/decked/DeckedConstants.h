#ifndef DECKED_DECKEDCONSTANTS_H
#define DECKED_DECKEDCONSTANTS_H

namespace Decked {
}

#endif
